/*
 * Holds the app's custom permission names as string constants, each prefixed with the application
 * id, for code that declares or checks these permissions.
 */
package app;

public final class Manifest {

    public static final class permission {

        @SuppressWarnings("HardCodedStringLiteral")
        public static final String GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST = "stations.Mexico.onlinestations.GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST";

        @SuppressWarnings("HardCodedStringLiteral")
        public static final String C2D_MESSAGE = "stations.Mexico.onlinestations.permission.C2D_MESSAGE";
    }
}
