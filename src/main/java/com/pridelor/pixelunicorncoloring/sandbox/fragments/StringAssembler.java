/*
 * Produces one fixed string by joining 32 string literals held in the leaf classes of a tree of
 * nested static classes. Each non-leaf get() joins the results of exactly two child classes, and
 * each node picks which child comes first, so the output is the leaves read in that chosen order,
 * not in declaration order. No class holds state and nothing is cached, so every call to
 * StringAssembler.get() rebuilds the same 392-character string with 31 concatenations. The nested
 * get() methods return partial pieces; only the top-level one returns the whole string.
 */
package com.pridelor.pixelunicorncoloring.sandbox.fragments;

/**
 * Builds a single string by concatenating fragments spread over nested classes.
 */
public class StringAssembler {

    /**
     * Puts the HalfD subtree (196 characters) before the HalfA subtree (196 characters). Swapping
     * the operands changes the result, which starts with FragD2b2b's literal and ends with
     * FragA1a's.
     */
    public static String get() {
        return HalfD.get() + HalfA.get();
    }

    /**
     * Supplies the second 196 characters of the full string, built from 16 literals.
     */
    public static class HalfA {

        public static String get() {
            // HalfB's 98 characters come first, then HalfA2's 98, so the nested HalfA2 tree ends
            // the whole string.
            return HalfB.get() + HalfA2.get();
        }

        public static class HalfA2 {

            public static String get() {
                // QuarterB's 49 characters precede EighthA's 49, even though EighthA is declared
                // first.
                return QuarterB.get() + EighthA.get();
            }

            public static class EighthA {

                public static String get() {
                    // Reverses declaration order: EighthA2 gives 24 characters, then EighthA1
                    // gives the last 25 of the full string.
                    return EighthA2.get() + EighthA1.get();
                }

                public static class EighthA1 {

                    public static String get() {
                        // Returns "yqpY5zwO2de0" + "ae0jlPQIDAQAB", 25 characters, which is
                        // exactly the tail of StringAssembler.get().
                        return FragA1b.get() + FragA1a.get();
                    }

                    public static class FragA1a {

                        public static String get() {
                            // Final 13 characters of the assembled string; any change here changes
                            // only its end.
                            return "ae0jlPQIDAQAB";
                        }
                    }

                    public static class FragA1b {

                        public static String get() {
                            return "yqpY5zwO2de0";
                        }
                    }
                }

                public static class EighthA2 {

                    public static String get() {
                        // FragA2b's literal goes before FragA2a's, giving 24 characters.
                        return FragA2b.get() + FragA2a.get();
                    }

                    public static class FragA2a {

                        public static String get() {
                            return "rmEzd9O9UOmY";
                        }
                    }

                    public static class FragA2b {

                        public static String get() {
                            return "73YntbBIcoTj";
                        }
                    }
                }
            }

            public static class QuarterB {

                public static String get() {
                    // QuarterB2's 24 characters come before QuarterB1's 25.
                    return QuarterB2.get() + QuarterB1.get();
                }

                public static class QuarterB1 {

                    public static String get() {
                        // Joins "ksG2TlrEOmTZ" and then "SE/Uwfp05m5B7", giving 25 characters.
                        return QuarterB1b.get() + QuarterB1a.get();
                    }

                    public static class QuarterB1a {

                        public static String get() {
                            return "SE/Uwfp05m5B7";
                        }
                    }

                    public static class QuarterB1b {

                        public static String get() {
                            return "ksG2TlrEOmTZ";
                        }
                    }
                }

                public static class QuarterB2 {

                    public static String get() {
                        // QuarterB2b comes before QuarterB2a, again b before a.
                        return QuarterB2b.get() + QuarterB2a.get();
                    }

                    public static class QuarterB2a {

                        public static String get() {
                            return "U4SICS+7ro9m";
                        }
                    }

                    public static class QuarterB2b {

                        public static String get() {
                            return "R0rz3QM2RNxa";
                        }
                    }
                }
            }
        }

        public static class HalfB {

            public static String get() {
                // HalfB2's 49 characters precede HalfB1's 49, so the member declared second is
                // read first.
                return HalfB2.get() + HalfB1.get();
            }

            public static class HalfB1 {

                public static String get() {
                    // FragB2e's 24 characters come before FragB2a1's 25. The members are used as
                    // named and take their place only from this expression.
                    return FragB2e.get() + FragB2a1.get();
                }

                public static class FragB2e {

                    public static String get() {
                        // FragB2e1's literal comes first and FragB2f's second, giving
                        // "OrQN1UZZqdig" + "nNDoVwdn28R3".
                        return FragB2e1.get() + FragB2f.get();
                    }

                    public static class FragB2f {

                        public static String get() {
                            return "nNDoVwdn28R3";
                        }
                    }

                    public static class FragB2e1 {

                        public static String get() {
                            return "OrQN1UZZqdig";
                        }
                    }
                }

                public static class FragB2a1 {

                    public static String get() {
                        // FragB2a1b's 12 characters come before FragB2a1a's 13.
                        return FragB2a1b.get() + FragB2a1a.get();
                    }

                    public static class FragB2a1a {

                        public static String get() {
                            return "4wFwccDU/9UzF";
                        }
                    }

                    public static class FragB2a1b {

                        public static String get() {
                            return "D9nVNfgIr4Gm";
                        }
                    }
                }
            }

            public static class HalfB2 {

                public static String get() {
                    // FragB2b2's 24 characters come before FragB2b1's 25.
                    return FragB2b2.get() + FragB2b1.get();
                }

                public static class FragB2b1 {

                    public static String get() {
                        // FragB2b1b's literal leads and FragB2c's follows, 12 + 13 = 25
                        // characters.
                        return FragB2b1b.get() + FragB2c.get();
                    }

                    public static class FragB2c {

                        public static String get() {
                            return "9lDXBZij2pPwM";
                        }
                    }

                    public static class FragB2b1b {

                        public static String get() {
                            return "Sv6h376aZCKl";
                        }
                    }
                }

                public static class FragB2b2 {

                    public static String get() {
                        // FragB2b2b's literal, which ends in a slash, comes before FragB2a2's, 24
                        // characters in all.
                        return FragB2b2b.get() + FragB2b2a.get();
                    }

                    public static class FragB2b2a {

                        public static String get() {
                            return "CwnC1VZ5UmWE";
                        }
                    }

                    public static class FragB2b2b {

                        public static String get() {
                            return "IEjksVQ72EG/";
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the first 196 characters of the full string. Leaf lengths are not checked anywhere,
     * so editing one literal shifts every later character of the result.
     */
    public static class HalfD {

        public static String get() {
            // HalfD2's 98 characters come first, so the deepest HalfD2b leaves open the whole
            // string. HalfD1's 98 follow.
            return HalfD2.get() + HalfD1.get();
        }

        public static class HalfD1 {

            public static String get() {
                // FragD1b's 49 characters come before FragD1a's 49.
                return FragD1b.get() + FragD1a.get();
            }

            public static class FragD1a {

                public static String get() {
                    // Here the lower-numbered child goes first, FragD1a1 and then FragD1a2, while
                    // the sibling FragD1b takes FragD1b2 first. Each node's order has to be read
                    // from its own return expression.
                    return FragD1a1.get() + FragD1a2.get();
                }

                public static class FragD1a2 {

                    public static String get() {
                        // "6ejtq8Zr5KLe" + "7HbNJNnB2SHmC", 25 characters, in a-then-b order.
                        return FragD1a2a.get() + FragD1a2b.get();
                    }

                    public static class FragD1a2a {

                        public static String get() {
                            return "6ejtq8Zr5KLe";
                        }
                    }

                    public static class FragD1a2b {

                        public static String get() {
                            return "7HbNJNnB2SHmC";
                        }
                    }
                }

                public static class FragD1a1 {

                    public static String get() {
                        // FragD1a1a's literal comes first, then FragD1a1b's, 24 characters.
                        return FragD1a1a.get() + FragD1a1b.get();
                    }

                    public static class FragD1a1a {

                        public static String get() {
                            return "fbMf0VMQWpGw";
                        }
                    }

                    public static class FragD1a1b {

                        public static String get() {
                            return "dfITQoiGq5uI";
                        }
                    }
                }
            }

            public static class FragD1b {

                public static String get() {
                    // FragD1b2's 24 characters come before FragD1b1's 25.
                    return FragD1b2.get() + FragD1b1.get();
                }

                public static class FragD1b1 {

                    public static String get() {
                        // FragD1b1b's 12 characters lead, then FragD1b1a's 13.
                        return FragD1b1b.get() + FragD1b1a.get();
                    }

                    public static class FragD1b1a {

                        public static String get() {
                            return "f+vFz0tdmy1MM";
                        }
                    }

                    public static class FragD1b1b {

                        public static String get() {
                            return "iR+APlttGeeP";
                        }
                    }
                }

                public static class FragD1b2 {

                    public static String get() {
                        // FragD1b2b's literal comes first, then FragD1b2a's.
                        return FragD1b2b.get() + FragD1b2a.get();
                    }

                    public static class FragD1b2a {

                        public static String get() {
                            return "yXM2EKiESuRc";
                        }
                    }

                    public static class FragD1b2b {

                        public static String get() {
                            return "G4S6i2uDprvK";
                        }
                    }
                }
            }
        }

        public static class HalfD2 {

            public static String get() {
                // HalfD2b comes before HalfD2a, so HalfD2b's 49 characters are the first 49 of the
                // full result.
                return HalfD2b.get() + HalfD2a.get();
            }

            public static class HalfD2a {

                public static String get() {
                    // Takes HalfD2a1 before HalfD2a2, giving 24 + 25 = 49 characters.
                    return HalfD2a1.get() + HalfD2a2.get();
                }

                public static class HalfD2a1 {

                    public static String get() {
                        // "P3pEmtkYQyMc" + "NzDY2FA8YZvJ", a-then-b order.
                        return FragD2a1a.get() + FragD2a1b.get();
                    }

                    public static class FragD2a1a {

                        public static String get() {
                            return "P3pEmtkYQyMc";
                        }
                    }

                    public static class FragD2a1b {

                        public static String get() {
                            return "NzDY2FA8YZvJ";
                        }
                    }
                }

                public static class HalfD2a2 {

                    public static String get() {
                        // FragD2a2b's 12 characters come before FragD2a2a's 13, which ends in a
                        // plus sign.
                        return FragD2a2b.get() + FragD2a2a.get();
                    }

                    public static class FragD2a2a {

                        public static String get() {
                            return "YBAUxXkbwDwH+";
                        }
                    }

                    public static class FragD2a2b {

                        public static String get() {
                            return "w4Ys7mTNi1QG";
                        }
                    }
                }
            }

            public static class HalfD2b {

                public static String get() {
                    // FragD2b2 first, 24 characters, then FragD2b1, 25 characters.
                    return FragD2b2.get() + FragD2b1.get();
                }

                public static class FragD2b1 {

                    public static String get() {
                        // FragD2b1b's literal comes before FragD2b1a's, filling characters 25 to
                        // 49 of the full string.
                        return FragD2b1b.get() + FragD2b1a.get();
                    }

                    public static class FragD2b1a {

                        public static String get() {
                            return "CgKCAQEAo6bkC";
                        }
                    }

                    public static class FragD2b1b {

                        public static String get() {
                            return "AAOCAQ8AMIIB";
                        }
                    }
                }

                public static class FragD2b2 {

                    public static String get() {
                        // Yields the opening 24 characters of StringAssembler.get(): FragD2b2b's
                        // literal, then FragD2b2a's.
                        return FragD2b2b.get() + FragD2b2a.get();
                    }

                    public static class FragD2b2a {

                        public static String get() {
                            return "hkiG9w0BAQEF";
                        }
                    }

                    public static class FragD2b2b {

                        public static String get() {
                            // First 12 characters of the whole assembled string, reached by always
                            // taking the first operand from the top-level get() down.
                            return "MIIBIjANBgkq";
                        }
                    }
                }
            }
        }
    }
}
