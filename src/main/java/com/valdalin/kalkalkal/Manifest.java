/*
 * Holds the permission name string under the nested permission class.
 */
package com.valdalin.kalkalkal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valdalin.kalkalkal.permission.C2D_MESSAGE";
    }
}
