package logic.concurrent.main.data;

import logic.data.Clause;

//default parameter settings for model elimination
public interface ProgramParameters {
	//time out after 10 minutes
	static final int TIMEOUT = 600000;
	
	//max length for a term
	static final int MAX_TERM_LENGTH = 1024;

	//max length for a clause
	static final int MAX_CLAUSE_LENGTH = 1024;

	static final int MAX_LENGTH_ERROR = 30;
	
	//infer possible types
	static final boolean TYPE_INFERENCE = true;

	//the empty clause, a contradiction
	static final Clause EMPTY_CLAUSE = new Clause();
}
