/*
 * Reads and writes ApiAppInfo field by field, addressing each field by its position. The static
 * block creates the single instance and the descriptor, passing the six field names in the same
 * order as the indices 0 to 5 that write and d use. ApiAppInfo's constructor also checks its bits
 * in that order. Decoding accepts fields in any order and records which ones appeared. It then
 * leaves the required-field check to the ApiAppInfo constructor.
 */
package app.info;

import ha.n0_2;
import ha.w_2;
import ha.x0_2;

public final class ApiAppInfoSerializer implements w_2 {
    public static final ApiAppInfoSerializer INSTANCE;

    public static final n0_2 descriptor;

    static {
        ApiAppInfoSerializer apiAppInfoSerializer = new ApiAppInfoSerializer();
        INSTANCE = apiAppInfoSerializer;
        // The 6 matches the six l calls that follow. Their order fixes each field's index, so
        // adding or reordering a field means changing write, c, d and the bit values in ApiAppInfo
        // together.
        n0_2 serialDescriptor = new n0_2("com.quanoria.android.apps.recommendation.lib.android.more.ApiAppInfo", apiAppInfoSerializer, 6);
        serialDescriptor.l("domain");
        serialDescriptor.l("imageUrl");
        serialDescriptor.l("name");
        serialDescriptor.l("description");
        serialDescriptor.l("rating");
        serialDescriptor.l("firebaseUrl");
        descriptor = serialDescriptor;
    }

    /**
     * Each field goes out under the index matching its place in the static block, from domain at 0
     * to firebaseUrl at 5.
     */
    public static void write(ga.d_2 encoder, ApiAppInfo self) {
        l8.a_2.p(encoder, "encoder");
        l8.a_2.p(self, "value");
        n0_2 serialDesc = descriptor;
        ga.b_2 output = encoder.b(serialDesc);
        x0_2 stringSerializer = x0_2.a;
        output.n(serialDesc, 0, self.domain);
        output.n(serialDesc, 1, self.imageUrl);
        output.n(serialDesc, 2, self.name);
        output.n(serialDesc, 3, self.description);
        output.n(serialDesc, 4, self.rating);
        output.n(serialDesc, 5, self.firebaseUrl);
        output.a(serialDesc);
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(ga.d_2 encoder, Object value) {
        write(encoder, (ApiAppInfo) value);
    }

    @Override
    public final ea.b_2[] c() {
        x0_2 stringSerializer = x0_2.a;
        // One entry per field, in index order, each built from the same string serializer.
        ea.b_2[] childSerializers = {h5.h_2.u(stringSerializer), h5.h_2.u(stringSerializer), h5.h_2.u(stringSerializer), h5.h_2.u(stringSerializer), h5.h_2.u(stringSerializer), h5.h_2.u(stringSerializer)};
        return childSerializers;
    }

    @Override
    public final Object d(ga.c_2 decoder) {
        l8.a_2.p(decoder, "decoder");
        n0_2 serialDesc = descriptor;
        ga.a_2 input = decoder.b(serialDesc);
        input.u();
        boolean reading = true;
        String domain = null;
        String imageUrl = null;
        String name = null;
        String description = null;
        String rating = null;
        String firebaseUrl = null;
        // One bit per field that was present in the input
        int seen = 0;
        while (reading) {
            int index = input.r(serialDesc);
            switch (index) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        domain = (String) input.m(serialDesc, 0, domain);
                        // Bit values double per index (1, 2, 4, 8, 0x10, 0x20), so index n sets
                        // bit n.
                        seen |= 1;
                        continue;
                    }
                case 1:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        imageUrl = (String) input.m(serialDesc, 1, imageUrl);
                        seen |= 2;
                        continue;
                    }
                case 2:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        name = (String) input.m(serialDesc, 2, name);
                        seen |= 4;
                        continue;
                    }
                case 3:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        description = (String) input.m(serialDesc, 3, description);
                        seen |= 8;
                        continue;
                    }
                case 4:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        rating = (String) input.m(serialDesc, 4, rating);
                        seen |= 0x10;
                        continue;
                    }
                case 5:
                    {
                        x0_2 stringSerializer = x0_2.a;
                        firebaseUrl = (String) input.m(serialDesc, 5, firebaseUrl);
                        seen |= 0x20;
                        continue;
                    }
                default:
                    // An index outside 0 to 5 aborts decoding with an exception that names the
                    // index.
                    throw new ea.d_2(a.i_2.h("An unknown field for index ", index), 0);
            }
        }
        input.a(serialDesc);
        // Missing fields are reported here. For example, input with only domain and name gives
        // seen = 0x05, and the constructor lists the other four fields as missing.
        return new ApiAppInfo(seen, domain, imageUrl, name, description, rating, firebaseUrl);
    }

    @Override
    public final fa.f_2 e() {
        return descriptor;
    }
}
