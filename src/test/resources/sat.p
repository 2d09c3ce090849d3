cnf(a,axiom,p(a)|p(b)). cnf(b,axiom,~p(a)|~p(b)). cnf(c,axiom,~p(X)|q(X)).
