/*
 * Holds an app entry that is checked on construction and can be written to an Android Parcel. The
 * constructor stores its six values and then throws IllegalArgumentException for a blank domain,
 * imageUrl, name or description. It also throws for a rating outside 1 to 5 and for a firebaseUrl
 * that is present but blank. rating and firebaseUrl may be null. writeToParcel writes the fields
 * in a fixed order and puts an int flag before the optional rating.
 */
package app.info;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInfo implements Parcelable {
    public static final Parcelable.Creator<AppInfo> CREATOR = new c.a_2(14);

    public final String domain;
    public final String imageUrl;
    public final String name;
    public final String description;
    public final Double rating;
    public final String firebaseUrl;

    /**
     * The fields are assigned before the checks, but any failing check throws out of the
     * constructor, so no caller ever receives an instance that broke a rule.
     */
    public AppInfo(String domain, String imageUrl, String name, String desc, Double rate, String firebase) {
        l8.a_2.p(domain, "domain");
        l8.a_2.p(imageUrl, "imageUrl");
        l8.a_2.p(name, "name");
        l8.a_2.p(desc, "description");
        this.domain = domain;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = desc;
        this.rating = rate;
        this.firebaseUrl = firebase;
        if (r9.i_2.c0(domain)) {
            throw new IllegalArgumentException("Domain cannot be blank".toString());
        }
        if (r9.i_2.c0(imageUrl)) {
            throw new IllegalArgumentException("ImageUrl cannot be blank".toString());
        }
        if (r9.i_2.c0(name)) {
            throw new IllegalArgumentException("Name cannot be blank".toString());
        }
        if (r9.i_2.c0(desc)) {
            throw new IllegalArgumentException("Description cannot be blank".toString());
        }
        // A missing rating is allowed; a present one must lie within 1..5
        boolean validRating;
        if (rate != null) {
            double doubleValue = rate.doubleValue();
            // Both bounds are inclusive, so 1.0 and 5.0 pass while 0.5 or 5.1 throw. NaN fails
            // both comparisons and is rejected as well.
            validRating = doubleValue >= 1.0 && doubleValue <= 5.0;
        } else {
            validRating = true;
        }
        if (!validRating) {
            throw new IllegalArgumentException("Rating has to be between 1 and 5".toString());
        }
        // A null firebaseUrl skips this check, so only a present value must be non-blank.
        if (firebase != null && r9.i_2.c0(firebase)) {
            throw new IllegalArgumentException("FirebaseUrl cannot be blank".toString());
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        if (!l8.a_2.g(this.domain, other.domain)) {
            return false;
        }
        if (!l8.a_2.g(this.imageUrl, other.imageUrl)) {
            return false;
        }
        if (!l8.a_2.g(this.name, other.name)) {
            return false;
        }
        if (!l8.a_2.g(this.description, other.description)) {
            return false;
        }
        if (!l8.a_2.g(this.rating, other.rating)) {
            return false;
        }
        if (!l8.a_2.g(this.firebaseUrl, other.firebaseUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // domain and the next three fields are hashed without a null branch. Unlike rating and
        // firebaseUrl, they are never null after the constructor's checks.
        int result = domain.hashCode() * 31;
        result = q8.i_2.e(imageUrl, result, 31);
        result = q8.i_2.e(name, result, 31);
        result = q8.i_2.e(description, result, 31);
        Double rating = this.rating;
        result = (result + (rating == null ? 0 : rating.hashCode())) * 31;
        String firebaseUrl = this.firebaseUrl;
        return result + (firebaseUrl != null ? firebaseUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AppInfo(domain=" + this.domain + ", imageUrl=" + this.imageUrl + ", name=" + this.name + ", description=" + this.description + ", rating=" + this.rating + ", firebaseUrl=" + this.firebaseUrl + ")";
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        l8.a_2.p(out, "out");
        out.writeString(this.domain);
        out.writeString(this.imageUrl);
        out.writeString(this.name);
        out.writeString(this.description);
        Double rating = this.rating;
        // The 0/1 int tells a reader whether a double follows. Dropping it would shift every later
        // read, so firebaseUrl would be read from the wrong bytes.
        if (rating == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(rating);
        }
        out.writeString(this.firebaseUrl);
    }
}
