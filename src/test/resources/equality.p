cnf(a,axiom,a=b). cnf(b,axiom,p(a)). cnf(c,negated_conjecture,~p(b)).
