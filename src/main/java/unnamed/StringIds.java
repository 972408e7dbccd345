/*
 * Groups seven int constants, s1 to s7, in the nested Strings class; the values are consecutive
 * and rise by one each.
 */
package unnamed;

public final class StringIds {

    public final static class Strings {

        public static final int s1 = 2131624220;
        public static final int s2 = 2131624221;
        public static final int s3 = 2131624222;
        public static final int s4 = 2131624223;
        public static final int s5 = 2131624224;
        public static final int s6 = 2131624225;
        public static final int s7 = 2131624226;
    }
}
