package logic.data;

import java.util.HashMap;

/**
 * 
 * Representation for a collection of lengths, mapping names to lengths.
 * 
 */
@SuppressWarnings("serial")
public class LengthMap extends HashMap<String, Integer> {
}
