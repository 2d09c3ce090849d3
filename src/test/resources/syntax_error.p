cnf(a,axiom,p(a) | ).
