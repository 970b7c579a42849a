/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package soldatia.com.vehicleinspection;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE = "soldatia.com.vehicleinspection.permission.C2D_MESSAGE";
    }
}
