/*
 * Gives static access to the single ApiAppInfoSerializer instance.
 */
package app.info;

public final class ApiAppInfoCompanion {
    public final ea.b_2 serializer() {
        return ApiAppInfoSerializer.INSTANCE;
    }
}
