package logic.data;

/**
 * Interface to handle callbacks after successful lookup of terms in prefix trie
 */
public interface SubstitutionHandler {

    /**
     * Use substitution Object created by prefix trie as required. Return true
     * to stop lookup, i.e., stop; false to continue.
     * 
     * @param s - the substitution object
     * @return - true if lookup should stop; false to continue lookup
     */
    boolean handle(Substitution s);
}
