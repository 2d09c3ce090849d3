package logic.data;

import java.util.ArrayList;

/**
 * 
 * Representation for a list of clauses.
 *
 */
@SuppressWarnings("serial")
public class ClauseList extends ArrayList<Clause> {}
