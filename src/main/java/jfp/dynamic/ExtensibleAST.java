/*
 * An AST node that dispatches named operations. Names listed in def go to this node's delegate.
 * Any other name is forwarded to ext, which must then be set. The delegate is either passed in or
 * created by reflection from the class name plus "Delegate". Every visitedBy overload packs its
 * arguments into VisitorParameters and goes through the same dispatch.
 */
package jfp.dynamic;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import jfp.dynamic.east.VisitorParameters;
import jfp.environment.GenericEnvironment;

public abstract class ExtensibleAST extends AbstractAST {

    ExtensibleASTDelegate delegate;
    ExtensibleAST ext;
    String[]      def;

    @SuppressWarnings("unchecked")
    public ExtensibleAST(ExtensibleASTDelegate delegate, String... defs) {
        this.delegate = delegate;
        this.def = defs;
    }

    @SuppressWarnings("unchecked")
    public ExtensibleAST(String... defs) {
        this.def = defs;
        try {
            // the delegate class is looked up by naming convention: <ClassName>Delegate
            String name = getClass().getCanonicalName();
            // Requires an accessible no-argument constructor. Any of the three caught failures is
            // only logged and leaves delegate null, so a later visit of a defined op throws
            // ASTException.
            delegate = (ExtensibleASTDelegate) (Class.forName(name + "Delegate").newInstance());
        } catch (InstantiationException ex) {
            Logger.getLogger(ExtensibleAST.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ExtensibleAST.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ExtensibleAST.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

	@Override
	public ExtensibleAST[] getChildNode() {
		return null;
	}
    
    @SuppressWarnings("unchecked")
    public Object visitedBy(String op, GenericEnvironment<String, Object> env,
                                  ExtensibleAST[] east, GenericEnvironment<String, Object>[] envi) throws ASTException {
    	return visitedBy(op,new VisitorParameters(env,east,envi));
    }
    
    public Object visitedBy(String op, GenericEnvironment<String, Object> env) throws ASTException {
        return visitedBy(op, new VisitorParameters(env));
    }

    public boolean defined(String op) {
        // Linear search over the op names given at construction.
        java.util.List<String> lop = Arrays.asList(def);
        return lop.contains(op);
    }
    
    @SuppressWarnings("unchecked")
    public Object visitedBy(String op, GenericEnvironment<String, Object> env,
                                  ExtensibleAST east, GenericEnvironment<String, Object> envi) throws ASTException {
    	return visitedBy(op,new VisitorParameters(env,east,envi));
    }
    
    @SuppressWarnings("unchecked")
    public Object visitedBy(String op, VisitorParameters vp) throws ASTException {
        if (!defined(op)) {
            // The ext chain is followed until some node defines op.
            return ext.visitedBy(op, vp);
        } else if (delegate != null) {
            return delegate.visitedBy(op, this, vp);
        } else {
            throw new ASTException();
        }
    }
}
