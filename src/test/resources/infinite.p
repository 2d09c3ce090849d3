cnf(a,axiom,p(a)). cnf(b,axiom,~p(X)|p(f(X))).
