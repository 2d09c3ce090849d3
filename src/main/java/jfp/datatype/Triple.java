/*
 * Holds three values in public fields and also passes them to the Tuple constructor as the first
 * value followed by a Pair of the other two.
 */
package jfp.datatype;

    public class Triple<U, V, W> extends Tuple<U, Tuple<V, Tuple<W, Tuple>>> {

        public U fst;
        public V snd;
        public W third;

        public Triple(U fst, V snd, W third) {
            super(fst, new Pair<V, W>(snd, third));
            this.fst = fst;
            this.snd = snd;
            this.third = third;
        }

        public final U fst() {
            return fst;
        }

        public final V snd() {
            return snd;
        }

        public final W third() {
            return third;
        }
    }
