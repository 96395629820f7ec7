/*
 * Holds one app entry as read from the API, with six string fields that may each be null. The
 * constructor takes a bitmask with one bit per field, built by ApiAppInfoSerializer while
 * decoding, and refuses to build the object unless all six bits are set. Equality compares all six
 * fields in turn. hashCode folds them with the usual multiply-by-31 scheme, counting a null field
 * as 0.
 */
package app.info;

import ha.n0_2;

import java.util.ArrayList;

public final class ApiAppInfo {
    public static final ApiAppInfoCompanion Companion = new ApiAppInfoCompanion();
    public final String domain;
    public final String imageUrl;
    public final String name;
    public final String description;
    public final String rating;
    public final String firebaseUrl;

    /**
     * Bit n of seen stands for field n in descriptor order: bit 0 is domain and bit 5 is
     * firebaseUrl. A complete input therefore gives 0x3f. Only presence is checked, so a field
     * that was present with a null value passes.
     */
    public ApiAppInfo(int seen, String domain, String imageUrl, String name, String desc, String rate, String firebase) {
        // All six fields are required; report every one whose bit is missing
        if (63 != (seen & 0x3f)) {
            n0_2 serialDesc = ApiAppInfoSerializer.descriptor;
            l8.a_2.p(serialDesc, "descriptor");
            ArrayList list = new ArrayList<>();
            // Inverting and masking leaves a 1 for each absent field. For example, seen = 0x3d
            // (binary 111101) gives missing = 0x02, so only e[1] is collected. The loop runs 32
            // times, but once the six low bits are shifted out, missing is 0 and nothing more is
            // added. This keeps e indexed only at 0 to 5.
            int missing = ~seen & 0x3f;
            for (int index = 0; index < 32; index++) {
                if ((missing & 1) != 0) {
                    list.add(serialDesc.e[index]);
                }
                missing >>>= 1;
            }
            String serialName = serialDesc.a;
            l8.a_2.p(serialName, "serialName");
            StringBuilder builder;
            String suffix;
            // One missing field gets a singular message naming it. Several get a plural message
            // that prints the whole list.
            if (list.size() == 1) {
                builder = new StringBuilder("Field '");
                builder.append((String) list.get(0));
                builder.append("' is required for type with serial name '");
                builder.append(serialName);
                suffix = "', but it was missing";
            } else {
                builder = new StringBuilder("Fields ");
                builder.append(list);
                builder.append(" are required for type with serial name '");
                builder.append(serialName);
                suffix = "', but they were missing";
            }
            String message = builder.append(suffix).toString();
            // The exception carries both the list of missing names and the message, so a caller
            // can inspect which fields were absent.
            throw new ea.c_2(list, message, null);
        }
        this.domain = domain;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = desc;
        this.rating = rate;
        this.firebaseUrl = firebase;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApiAppInfo)) {
            return false;
        }
        ApiAppInfo other = (ApiAppInfo) o;
        if (!l8.a_2.g(domain, other.domain)) {
            return false;
        }
        if (!l8.a_2.g(imageUrl, other.imageUrl)) {
            return false;
        }
        if (!l8.a_2.g(name, other.name)) {
            return false;
        }
        if (!l8.a_2.g(description, other.description)) {
            return false;
        }
        if (!l8.a_2.g(rating, other.rating)) {
            return false;
        }
        if (!l8.a_2.g(firebaseUrl, other.firebaseUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash and multiplies by 31, so field order affects the result. A
        // null field adds 0.
        int result = (domain == null ? 0 : domain.hashCode()) * 31;
        result = (result + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = (result + (description == null ? 0 : description.hashCode())) * 31;
        result = (result + (rating == null ? 0 : rating.hashCode())) * 31;
        return result + (firebaseUrl != null ? firebaseUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ApiAppInfo(domain=" + this.domain + ", imageUrl=" + this.imageUrl + ", name=" + this.name + ", description=" + this.description + ", rating=" + this.rating + ", firebaseUrl=" + this.firebaseUrl + ")";
    }
}
