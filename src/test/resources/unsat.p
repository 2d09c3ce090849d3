cnf(a,axiom,p(a)). cnf(b,axiom,~p(X)|q(X)). cnf(c,negated_conjecture,~q(a)).
