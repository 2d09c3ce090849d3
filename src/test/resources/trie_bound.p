cnf(a,axiom,p(g(c))). cnf(b,axiom,~p(Y)|q(X,Y)). cnf(c,axiom,~q(d,g(c))).
