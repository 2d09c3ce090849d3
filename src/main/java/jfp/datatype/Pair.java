/*
 * A two-value tuple built on Tuple's head/tail chain. The first value is the chain's head, and the
 * second is wrapped in Monad to form the tail. Both values are also kept in public hd and tl
 * fields, and fst, snd, toArray, hashing and equality read those fields.
 */
package jfp.datatype;

    public class Pair<U, V> extends Tuple<U, Tuple<V,Tuple>> {

        public U hd;
        public V tl;

        public Pair(U hd, V tl) {
            // The parent constructor reads the Monad's arity to set this tuple's arity.
            super(hd, new Monad<V>(tl));
            this.hd = hd;
            this.tl = tl;
        }

        /**
         * Returns the two stored values directly rather than walking the tail chain.
         */
        public Object[] toArray() {
            Object[] oo = {hd, tl};
            return oo;
        }

        @SuppressWarnings("unchecked")
        public final U fst() {
            return hd;
        }

        @SuppressWarnings("unchecked")
        public final V snd() {
            return tl;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((hd == null) ? 0 : hd.hashCode());
            result = prime * result + ((tl == null) ? 0 : tl.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // Tuple.equals returns false for null and for non-Tuples, so obj is a non-null Tuple
            // past this point.
            if (!super.equals(obj))
                return false;
            if (getClass() != obj.getClass())
                return false;
            Pair other = (Pair) obj;
            if (hd == null) {
                if (other.hd != null)
                    return false;
            } else if (!hd.equals(other.hd))
                return false;
            if (tl == null) {
                if (other.tl != null)
                    return false;
            } else if (!tl.equals(other.tl))
                return false;
            return true;
        }
    }
