/*
 * Implements a JNDI Context whose local names are single atomic strings kept in an ObjContainer,
 * with federation to a next naming system. Each public operation splits its name with
 * parseComponents into a local head and a tail. It runs the Internal variant when there is no
 * tail, the NNS variant when the tail is exactly one empty component, and intermediateResolve
 * otherwise. The NNS and intermediate paths produce a CannotProceedException built by fillInCPE;
 * the same public method catches it, asks NamingManager for a continuation context and repeats the
 * operation there on the remaining name. Child contexts wrap sub-containers, are cached in subCtx
 * by atomic name, and link back through parent so getNameInNamespace can rebuild the path.
 */
package so.naming;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CannotProceedException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

/**
 * This class implements javax.naming.Context interface.
 * It stores bindings into ObjContainer.
 * Only the first component of a local name is used.
 */

public class SOFedCtx implements Context {
	/* Name parser returned by getNameParser */
	private static final NameParser parserImpl = new SOFedParser();
	/* Name denoting the next naming system (a single empty component) */
	private static final Name NNS_NAME = getNNSName();
	/* Map that keeps relations of the name and ObjContainer */
	protected ObjContainer container = ObjContainer.getRoot();
	/* Environmental properties */
	protected Hashtable env;
	/* Parent context and the name of this context in it (null for the root) */
	protected SOFedCtx parent = null;
	/**
	 * Name of this context inside its parent; it stays null for contexts built with the
	 * single-argument constructor, which getNameInNamespace and toString use to detect the root.
	 */
	protected String atomicName = null;
	/* Cache table of sub context object */
	private Map subCtx = new HashMap();

	/**
	 * The table is cloned so later addToEnvironment or removeFromEnvironment calls on this context
	 * leave the caller's table untouched; the container field still holds ObjContainer.getRoot(),
	 * so every context built this way works on the root container.
	 */
	SOFedCtx(Hashtable env){
		this.env = (env == null) ? null : (Hashtable) env.clone();
	}

	/**
	 * Creates a child context backed by the given container.
	 * @param container
	 */
	protected SOFedCtx(
		SOFedCtx parent,
		String name,
		Hashtable env,
		ObjContainer container) {
		// this(env) also runs the field initializers, including container =
		// ObjContainer.getRoot(), so the assignments below must follow it to replace the root with
		// the given sub-container.
		this(env);
		this.container = container;
		this.parent = parent;
		this.atomicName = name;
	}

	/**
	 * Factory for child contexts used by getObject, createSubcontextInternal and ListOfBindigs; a
	 * subclass overriding it keeps its own type for children, which destroySubcontextInternal and
	 * resolveIntermediateNNS compare against getClass().
	 */
	protected Context createCtx(
		String name,
		Hashtable env,
		ObjContainer container
	) {
		return new SOFedCtx(this, name, env, container);
	}

	/**
	 * The copy shares container, parent and atomicName but gets its own cloned environment and an
	 * empty subCtx cache; lookup of an empty name returns it instead of this.
	 */
	protected Context cloneCtx(){
		return new SOFedCtx(parent, atomicName, env, container);
	}

	/**
	 * This method parses javax.naming.Name and returns prefix and
	 * suffix part of the name. The prefix part is handled locally
	 * (lookupInternal, bindInternal, unbindInternal and so on),
	 * the suffix part is passed on to the next naming system.
	 * A composite name is split after its first component, unless it
	 * is empty or starts with an empty component.
	 * A suffix of one empty component just marks the federation point.
	 * Other names are taken whole as the prefix with no suffix.
	 */
	protected Name[] parseComponents(Name name)throws NamingException{
		Name head, tail;
		if(name instanceof CompositeName){
			// Examples: "a/b/c" gives i=1, head "a", tail "b/c"; "a/" gives head "a", tail one
			// empty component; "/x" has components "" and "x", so i=0, head empty, tail both
			// components; "" gives an empty head and tail.
			int i =(name.isEmpty() || name.get(0).equals("")) ? 0:1;
			head = name.getPrefix(i); tail = name.getSuffix(i);
		}else{
			// A non-composite name becomes one component holding its whole string, and the null
			// tail sends every operation to its Internal variant.
			head = new CompositeName().add(name.toString()); tail = null; 
			// cannot proceed to local name
		}
		return new Name[]{head, tail};
	}

	/**
	 * Looks up an object by name.
	 * The local part is resolved by lookupInternal; names reaching into
	 * the next naming system throw javax.naming.CannotProceedException,
	 * which is resolved to a continuation context.
	 * The federation point is represented by "" (just empty String).
	 */
	public Object lookup(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			// No tail means the name is purely local, for example "a" or "".
			if(tail == null || tail.isEmpty()){
				return lookupInternal(head);
			}
			// A tail like "b" or "/x" reaches past the next naming system; only a tail of exactly
			// one empty component, as in "a/", names the next naming system of head itself.
			if(tail.get(0).length() != 0 || tail.size() != 1){
				// intermediateResolve returns the exception rather than throwing it, so it is
				// thrown here and caught by the handler below.
				throw intermediateResolve(head, tail);
			}else{
				return lookupNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			// The continuation context may throw its own CannotProceedException, which it resolves
			// the same way in its own lookup.
			return continueCtx.lookup(cpe.getRemainingName());
		}
	}

	public Object lookup(String name) throws NamingException {
		return lookup(new CompositeName(name));
	}

	/**
	 * lookup object of this federated namespace.
	 */
	protected Object lookupInternal(Name name) throws NamingException  {
		// An empty name denotes this context.
		if(name.isEmpty()){
			return cloneCtx();
		}
		// Only the first component is used, so a name such as "a" maps to the key "a" in the
		// container.
		String atomicName = getInternalName(name);
		Binding bnd =
			container.get(atomicName);
		// A name with no binding in the container ends the lookup here without consulting any
		// object factory.
		if(bnd == null){
			throw new NameNotFoundException(name + " not found");
		}
		// Turns a stored ObjContainer into a cached child context; other values pass through
		// unchanged.
		Object obj = getObject(bnd);
		try{
			// Object factories may replace the stored value; the catch also wraps a
			// NamingException thrown by a factory, keeping it as the root cause.
			return NamingManager.getObjectInstance(obj, name, this, env);
		}catch(Exception e){
			NamingException e1 =
				new NamingException("getObjectInstance faild");
			e1.setRootCause(e);
			throw e1;
		}
	}

	/**
	 * processJunctionNNS throws in each of its branches, so control never returns normally from
	 * this method.
	 */
	protected Object lookupNNS(Name name)throws NamingException{
		processJunctionNNS(name);
                return null;
	}

	public void bind(Name name, Object obj) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				// The head alone is bound; the tail here is null or empty.
				bindInternal(head, obj);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				bindNNS(head, obj);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			continueCtx.bind(cpe.getRemainingName(), obj);
		}
	}

	public void bind(String name, Object obj) throws NamingException {
		bind(new CompositeName(name), obj);
	}

	/**
	 * The value first goes through getStateToBind so state factories can replace it; an existing
	 * binding is reported when put with a false flag returns true.
	 */
	private void bindInternal(Name name, Object obj)throws NamingException {
		if(name.isEmpty()){
			throw new InvalidNameException("Cannot bind empty name");
		}
		String atomicName = getInternalName(name);
		obj = NamingManager.getStateToBind(obj, name, this, env);
		if(container.put(atomicName, obj, false) == true){
			throw new NameAlreadyBoundException("Use rebind to override");
		}
	}

	/**
	 * Like every NNS variant, this only hands off to processJunctionNNS, whose
	 * CannotProceedException carries the operation to the next naming system.
	 */
	private void bindNNS(Name name, Object obj) throws NamingException {
		processJunctionNNS(name);
	}

	public void rebind(Name name, Object obj) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				rebindInternal(head, obj);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				rebindNNS(head, obj);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			continueCtx.rebind(cpe.getRemainingName(), obj);
		}
	}

	public void rebind(String name, Object obj) throws NamingException {
		rebind(new CompositeName(name), obj);
	}

	private void rebindInternal(Name name, Object obj)throws NamingException {
		if(name.isEmpty()){
			throw new InvalidNameException("Cannot rebind empty name");
		}
		String atomicName = getInternalName(name);
		obj = NamingManager.getStateToBind(obj, name, this, env);
		// Locking this keeps the container update and the subCtx change together; when put with a
		// true flag returns true, the cached child context under that name is dropped so a later
		// lookup builds one on the current value.
		synchronized(this){
			if(container.put(atomicName, obj, true) == true){
				// just removes sub context object
				subCtx.remove(atomicName);
			}
		}
	}
        private void rebindNNS(Name name, Object obj) throws NamingException {
		processJunctionNNS(name);
	}

	public void unbind(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				unbindInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				unbindNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			continueCtx.unbind(cpe.getRemainingName());
		}
	}

	public void unbind(String name) throws NamingException {
		unbind(new CompositeName(name));
	}

	private void unbindInternal(Name name)throws NamingException{
		if(name.isEmpty()){
			throw new InvalidNameException("Cannot unbind empty name");
		}
		String atomicName = getInternalName(name);
		// When remove reports that a binding existed, any cached child context for it is dropped
		// as well, under the same lock that guards subCtx.
		synchronized(this){
			if(container.remove(atomicName) == true){
				// just removes sub context object
				subCtx.remove(atomicName);
			}
		}
	}

        private void unbindNNS(Name name) throws NamingException {
		processJunctionNNS(name);
	}

	/**
	 * Both names are split up front; the new name's head must match the old one before a rename
	 * can cross into another naming system.
	 */
	public void rename(Name oldName, Name newName) throws NamingException {
		Name head, tail, _name[];
		Name newHead, newTail, _newName[];
		try{
			_name = parseComponents(oldName);
			head = _name[0]; tail = _name[1];

			_newName = parseComponents(newName);
			newHead = _newName[0]; newTail = _newName[1];

			if(tail == null || tail.isEmpty()){
				// The full newName is passed, but renameInternal keeps only its first component.
				renameInternal(head, newName);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				// Renaming in another naming system needs both names to start from the same local
				// head.
				if(! head.equals(newHead)){
					throw new InvalidNameException("cannot handle rename across federations");
				}
				CannotProceedException cpe;
				// With an empty head or an all-empty tail the junction path is taken;
				// intermediateResolve drops the first tail component there, so the new tail below
				// loses its first component too to stay aligned.
				if(head.isEmpty() || isAllEmpty(tail)){
					try{
						cpe = intermediateResolve(head, tail);
					}catch(CannotProceedException e){
						// Thrown at a junction; it still takes the remaining new name below.
						cpe = e;
					}
					// Example: old "/a" and new "/b" give newTail components "" and "b", trimmed
					// to "b".
					if(newTail != null && !newTail.isEmpty()) newTail = newTail.getSuffix(1);
				}else{
					// resolveIntermediateNNS throws its own CannotProceedException, already
					// carrying the remaining new name, for objects of this class and for
					// non-context objects; a returned object is wrapped here.
					Object obj =
						resolveIntermediateNNS(head, tail, newTail);
					cpe = fillInCPE(obj, head, tail);
				}
				// The continuation context needs the remaining new name to finish the rename on
				// its side.
				cpe.setRemainingNewName(newTail);
				throw cpe;
			}else{
				renameNNS(head, newName);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			continueCtx.rename(cpe.getRemainingName(), cpe.getRemainingNewName());
		}
	}

	public void rename(String oldName, String newName) throws NamingException {
		rename(new CompositeName(oldName), new CompositeName(newName));
	}

	/**
	 * Locking the container makes the free check, the existence check and the move one step
	 * relative to other code that also locks it.
	 */
	private void renameInternal(Name oldName, Name newName)
		throws NamingException {

		if(oldName.isEmpty() || newName.isEmpty()){
			throw new InvalidNameException("Cannot rename empty name");
		}
		String oldAtomicName = getInternalName(oldName);
		String newAtimicName = getInternalName(newName);
		synchronized(container){
			if(container.get(newAtimicName) != null){
				throw new NameAlreadyBoundException(newName.toString() + " is already bound");
			}
			Binding oldBinding = container.get(oldAtomicName);
			if(oldBinding == null){
				throw new NameNotFoundException(oldName.toString() + " not bound");
			}
			Object obj = oldBinding.getObject();
			// Sub-containers are refused, so subCtx cache entries never have to follow a renamed
			// name.
			if(obj instanceof ObjContainer){
				throw new NamingException("Cannot rename inner context.");
			}else{
				// The old binding is removed before the new one is stored, and the value is put
				// without going through getStateToBind again.
				container.remove(oldAtomicName);
				container.put(newAtimicName, obj, false);
			}
		}
	}

        /**
         * The junction exception is caught only to attach the new name, then rethrown for rename
         * to continue.
         */
        private void renameNNS(Name oldName, Name newName) throws NamingException {
		try{
			processJunctionNNS(oldName);
		}catch(CannotProceedException cpe){
			cpe.setRemainingNewName(newName);
			throw cpe;
		}
	}

	public NamingEnumeration list(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				return listInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				return listNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			return continueCtx.list(cpe.getRemainingName());
		}
	}

	public NamingEnumeration list(String name) throws NamingException {
		return list(new CompositeName(name));
	}

	private NamingEnumeration listInternal(Name name) throws NamingException {
		if(name.isEmpty()){
			// The enumeration walks the result of cloneObjContainer rather than the live
			// container.
			return new ListOfName(container.cloneObjContainer());
		}
		// A non-empty local name must resolve to a Context, which then lists itself with an empty
		// name.
		Object target = lookupInternal(name);
		if(target instanceof Context){
			return ((Context)target).list("");
		}else{
			throw new NotContextException(name + " cannot be listed");
		}
	}

        private NamingEnumeration listNNS(Name name)throws NamingException {
		processJunctionNNS(name);
                return null;
	}

	public NamingEnumeration listBindings(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				return listBindingsInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				return listBindingsNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			return continueCtx.listBindings(cpe.getRemainingName());
		}
	}

	public NamingEnumeration listBindings(String name) throws NamingException {
		return listBindings(new CompositeName(name));
	}

	/**
	 * Same flow as listInternal, but each element is a Binding whose value has passed through
	 * object factories.
	 */
	private NamingEnumeration listBindingsInternal(Name name) throws NamingException {
		if(name.isEmpty()){
			return new ListOfBindigs(container.cloneObjContainer());
		}
		Object target = lookupInternal(name);
		if(target instanceof Context){
			return ((Context)target).listBindings("");
		}else{
			throw new NotContextException(name + " cannot be listed");
		}
	}

	private NamingEnumeration listBindingsNNS(Name name) throws NamingException {
		processJunctionNNS(name);
                return null;
	}

	public void destroySubcontext(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				destroySubcontextInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				destroySubcontextNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			continueCtx.destroySubcontext(cpe.getRemainingName());
		}
	}

	public void destroySubcontext(String name) throws NamingException {
		destroySubcontext(new CompositeName(name));
	}

	/**
	 * Only a context of exactly this context's class counts as a subcontext; any other target is
	 * reported as not a context.
	 */
	protected void destroySubcontextInternal(Name name)throws NamingException{
		if(name.isEmpty()){
			throw new InvalidNameException("Cannot distroy context with empty name.");
		}
		synchronized(this){
			Object target = lookupInternal(name);
			if(target instanceof Context){
				Context ctx = (Context)target;
				if(ctx.getClass().equals(this.getClass())){
					// The public unbind path is used, which takes the lock on this again; the lock
					// is reentrant, and it clears the subCtx entry.
					unbind(name);
				}else{
					throw new NotContextException(name + " cannot be distroyed");
				}
			}else{
				throw new NotContextException(name + " cannot be distroyed");
			}
		}
	}

	private void destroySubcontextNNS(Name name) throws NamingException {
		processJunctionNNS(name);
	}

	public Context createSubcontext(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				return createSubcontextInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				return createSubcontextNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			return continueCtx.createSubcontext(cpe.getRemainingName());
		}
	}

	public Context createSubcontext(String name) throws NamingException {
		return createSubcontext(new CompositeName(name));
	}

	/**
	 * The base class refuses; only subclasses, which also override createCtx, can create
	 * subcontexts.
	 */
	protected Context createSubcontextInternal(Name name) throws NamingException {
		if(name.isEmpty()){
			throw new InvalidNameException("Cannot distroy context with empty name.");
		}
		if(getClass().equals(SOFedCtx.class)){
			throw new OperationNotSupportedException("Create sub context is supported by sub class of SOFedCtx.");
		}else{
			ObjContainer newCnt;
			String atomicName = getInternalName(name);
			synchronized(container){
				// A false result means the name is already bound in the container.
				if(container.createSubContainer(atomicName) == false){
					throw new NameAlreadyBoundException(name + " ");
				}
				/* get the new ObjContainer from container */
				Binding bnd = container.get(atomicName);
				newCnt = (ObjContainer)bnd.getObject();
			}
			synchronized(this){
				Context ctx = (Context) subCtx.get(atomicName);
				// A cached context is reused only if it still wraps the same container instance;
				// otherwise a fresh one replaces it in the cache.
				if(ctx == null || ((SOFedCtx) ctx).container != newCnt){
					ctx = createCtx(atomicName, env, newCnt);
					subCtx.put(atomicName, ctx);
				}
				return ctx;
			}
		}
	}

	private Context createSubcontextNNS(Name name) throws NamingException {
		processJunctionNNS(name);
                return null;
	}

	/**
	 * Links are not distinguished here; this behaves exactly like lookup.
	 */
	public Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(String name) throws NamingException {
		return lookupLink(new CompositeName(name));
	}

	public NameParser getNameParser(Name name) throws NamingException {
		Name head, tail, _name[];
		try{
			_name = parseComponents(name);
			head = _name[0]; tail = _name[1];

			if(tail == null || tail.isEmpty()){
				return getNameParserInternal(head);
			}else if(tail.get(0).length() != 0 || tail.size() != 1){
				throw intermediateResolve(head, tail);
			}else{
				return getNameParserNNS(head);
			}
		}catch (CannotProceedException cpe){
			// Continue in the context resolved from the exception
			Context continueCtx
				= NamingManager.getContinuationContext(cpe);
			return continueCtx.getNameParser(cpe.getRemainingName());
		}
	}

	public NameParser getNameParser(String name) throws NamingException {
		return getNameParser(new CompositeName(name));
	}

	/**
	 * The lookup makes a missing name fail with NameNotFoundException; every existing name shares
	 * one static parser.
	 */
	private NameParser getNameParserInternal(Name name) throws NamingException {
		lookupInternal(name);
		return parserImpl;
	}

	private NameParser getNameParserNNS(Name name) throws NamingException {
		processJunctionNNS(name);
                return null;
	}

	/**
	 * Only non-composite names are composed: prefix components followed by name components, with
	 * the result's string form wrapped as a single component of a new CompositeName.
	 */
	public Name composeName(Name name, Name prefix)
		throws NamingException{
		if (name instanceof CompositeName
			|| prefix instanceof CompositeName){
				throw new OperationNotSupportedException("Do not support composing composite names");
		}
		Name rslt = ((Name)(prefix.clone())).addAll(name);
		return new CompositeName().add(rslt.toString());
	}

	public String composeName(String name, String prefix)
		throws NamingException {
		Name rslt =
			composeName(parserImpl.parse(name), parserImpl.parse(prefix));
		// The single component holds the composed name's string form.
		return rslt.get(0);
	}

	/**
	 * The environment table is created lazily here, since a context may have been built with a
	 * null table; the previous value for the key is returned.
	 */
	public Object addToEnvironment(String propName, Object propVal)
		throws NamingException {
		synchronized(this){
			if(env == null){
				env = new Hashtable();
			}
			return
				env.put(propName, propVal);
		}
	}

	/**
	 * A null table means nothing was ever set, so null is returned.
	 */
	public Object removeFromEnvironment(String propName)
		throws NamingException{
		Object rval = null;
		synchronized(this){
			if(env != null){
				rval = env.remove(propName);
			}
		}
		return rval;
	}

	/**
	 * Callers get a copy, so changing it leaves this context's environment as it was.
	 */
	public Hashtable getEnvironment() throws NamingException {
		Hashtable rval;
		synchronized(this){
			if(env == null){
				rval = new Hashtable();
			}else{
				rval = (Hashtable) env.clone();
			}
		}
		return rval;
	}

	public void close() throws NamingException { }

	/**
	 * Walks parent links upwards, putting each ancestor's name in front; for a child "b" whose
	 * parent "a" sits under the root, the components become "a" then "b", joined by the parser's
	 * syntax.
	 */
	public String getNameInNamespace() throws NamingException {
		SOFedCtx parent = this.parent;
		if(parent == null){
			return "";
		}
		Name name = parserImpl.parse("");
		name.add(atomicName);
		/* parent.atomicName of root context is null */
		while(parent != null && parent.atomicName != null){
			name.add(0, parent.atomicName);
			parent = parent.parent;
		}
		return name.toString();
	}
	
	/**
	 * Contexts without an atomic name print as the root.
	 */
	public String toString(){
		if(atomicName != null){
			return atomicName;
		}else{
			return "ROOT CONTEXT";
		}
	}

	// Following methods resolv name and throw CPE if still remain

	private CannotProceedException intermediateResolve(Name head, Name tail)
		throws NamingException {
			// Example: head "a" with tail "b/c" resolves "a" through resolveIntermediateNNS; an
			// empty head with tail "/x" goes through the junction path, where the exception gets
			// "x" appended.
			Object obj;
			Name rest = tail;
			if(!head.isEmpty() && !isAllEmpty(tail)){
				obj = resolveIntermediateNNS(head, tail);
			}else{
				try{
					obj = lookupNNS(head);
				}catch(CannotProceedException cpe){
					// The continuation at the junction goes on with the rest of the tail.
					cpe.appendRemainingName(tail.getSuffix(1));
					throw cpe;
				}
				rest = tail.getSuffix(1);
			}
			// Reached when resolveIntermediateNNS returns an object, a context of another class or
			// null, which becomes the resolved object with rest still to resolve.
			return fillInCPE(obj, head, rest);
		}

	protected Object resolveIntermediateNNS(Name name, Name rest)
		throws NamingException {
			return resolveIntermediateNNS(name, rest, null);
		}

	/**
	 * Three outcomes: an object of this context's class leads to an exception whose remaining name
	 * is an empty component followed by rest; a non-context object is wrapped in a Reference;
	 * anything else is returned.
	 */
	protected Object resolveIntermediateNNS(Name name, Name rest, Name newName)
		throws NamingException {
			CannotProceedException cpe;	
			try {
				Object obj = lookupInternal(name);
				// isInstance also accepts subclasses of the runtime class.
				if (obj != null && getClass().isInstance(obj)) {
					/*
					 * call to a SOFedCtx
					 */
					cpe = fillInCPE(obj, name,
						((Name) NNS_NAME.clone()).addAll(rest));
					// The new name receives the same leading empty component, so both names stay
					// aligned in the continuation.
					cpe.setRemainingNewName(newName == null ? null : ((Name) NNS_NAME.clone()).addAll(newName));
				} else if ((obj != null) && (! (obj instanceof Context))) {
					/* Lets make a Reference according to obj */
					RefAddr addr = new RefAddr("nns") {
						public Object getContent() {
							return obj;
						}
					};
					Reference ref = new Reference("java.lang.Object", addr);
					CompositeName resName =
						(CompositeName) name.clone();
					// Appending an empty component marks the resolved name as the next naming
					// system of name.
					resName.add("");
					cpe = fillInCPE(ref, resName, rest);
					cpe.setRemainingNewName(newName);
				} else {
					return obj;
				}
			} catch (NamingException e) {
				// Only failures from the lookup or the handling above land here; an empty
				// component is added to the exception's remaining name before it is rethrown.
				e.appendRemainingComponent("");
				throw e;
			}
			// Both wrapping branches end here.
			throw cpe;
	}

	/**
	 * Always ends with an exception: an empty name refers to this context itself through a
	 * Reference, any other name to its looked-up object with one empty component remaining.
	 */
	protected void processJunctionNNS(Name name) throws NamingException {	
		CannotProceedException cpe;
		//
		// if name is empty, reference object to this junction
		//
		if (name.isEmpty()) {
			RefAddr addr = new RefAddr("nns") {
				public Object getContent() {
					// The Reference points at this enclosing context, the junction whose next
					// naming system is wanted.
					return SOFedCtx.this;
				}
			};
			Reference ref = new Reference("java.lang.Object", addr);
			cpe = fillInCPE(ref, NNS_NAME, null);
			throw cpe;
		} else {
			Object target = null;
			try {
				target = lookupInternal(name);
			} catch (NamingException e) {
				// A failed lookup gets an empty component added to its remaining name, keeping the
				// next-naming-system marker.
				e.appendRemainingComponent("");
				throw e;
			}
			cpe = fillInCPE(target, name, NNS_NAME);
			throw cpe;
		}
	}

	/**
	 * setAltName and setAltNameCtx record where resolution stopped, relative to this context, so
	 * the continuation can resolve the next naming system from there.
	 */
	protected CannotProceedException fillInCPE(Object resolvedObj, Name altName,
		Name remainingName) {
		CannotProceedException cpe = new CannotProceedException();
		cpe.setEnvironment(env);
		cpe.setAltNameCtx(this);
		cpe.setResolvedObj(resolvedObj);
		cpe.setAltName(altName);
		cpe.setRemainingName(remainingName);
		return cpe;
	}

	/**
	 * Precondition: name has at least one component; every caller checks isEmpty first.
	 */
	private String getInternalName(Name name){
		return name.get(0);
	}

	/**
	 * A cached child context is reused only while it still wraps the same container instance;
	 * otherwise a new one from createCtx replaces it in subCtx.
	 */
	private Object getObject(Binding bnd){
		Object obj = bnd.getObject();
		String name = bnd.getName();
		Object rval = obj;
		if(obj instanceof ObjContainer){
			synchronized(this){
				Context ctx = (Context) subCtx.get(name);
				if(ctx == null || ((SOFedCtx) ctx).container != obj){
					ctx = createCtx(name, env, (ObjContainer) obj);
					subCtx.put(name, ctx);
				}
				rval = ctx;
			}
		}
		return rval;
	}

	/**
	 * True for a name with zero components as well; a name with components "" and "" gives true,
	 * one with "" and "x" gives false.
	 */
	protected static boolean isAllEmpty(Name n) {
		int count = n.size();
		for (int i = 0; i<count; i++) {
			if (n.get(i).length() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * add declares InvalidNameException, so the catch is required; null is returned only if add
	 * throws.
	 */
	private static Name getNNSName(){
		try{
			return new CompositeName().add("");
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Names each binding of a container snapshot; a sub-container is reported under the runtime
	 * class of the enclosing context, and a null value gets a null class name.
	 */
	class ListOfName implements NamingEnumeration {
		private ObjContainer objContainer;
		private Iterator names;
		ListOfName(ObjContainer objContainer){
			this.objContainer = objContainer;
			names = objContainer.keys();
		}
		public boolean hasMore() throws NamingException {
			return names.hasNext();
		}
		/**
		 * Enumeration cannot throw checked exceptions, so a failure is printed and reported as no
		 * more elements.
		 */
		public boolean hasMoreElements(){
			boolean rval = false;
			try{
				rval = hasMore();
			}catch(NamingException ex){
				ex.printStackTrace();
			}
			return rval;
		}
		public Object next() throws NamingException {
			String name = (String) names.next();
			// Each key from keys() is expected to have a binding in the same snapshot.
			Binding bnd = objContainer.get(name);
			String className = null;
			Object obj = bnd.getObject();
			if(obj instanceof ObjContainer){
				className = SOFedCtx.this.getClass().getName();
			}else if(obj != null){
				className = obj.getClass().getName();
			}
			return new NameClassPair(name, className);
		}
		/**
		 * A NamingException becomes a NoSuchElementException because nextElement cannot declare
		 * checked exceptions.
		 */
		public Object nextElement(){
			try{
				return next();
			}catch(NamingException ex){
				throw new NoSuchElementException(ex.toString());
			}
		}
		public void close() throws NamingException {
		}
	}

	/**
	 * Yields Bindings from a container snapshot; a sub-container becomes the cached child context,
	 * or a new one from createCtx that is not stored in subCtx.
	 */
	class ListOfBindigs implements NamingEnumeration {
		private ObjContainer objContainer;
		private Iterator names;
		ListOfBindigs(ObjContainer objContainer){
			this.objContainer = objContainer;
			names = objContainer.keys();
		}
		public boolean hasMore() throws NamingException {
			return names.hasNext();
		}
		public boolean hasMoreElements(){
			boolean rval = false;
			try{
				rval = hasMore();
			}catch(NamingException ex){
				ex.printStackTrace();
			}
			return rval;
		}
		public Object next() throws NamingException {
			String name = (String) names.next();
			Binding bnd = objContainer.get(name);
			String className = null;
			Object obj = bnd.getObject();
			if(obj instanceof ObjContainer){
				synchronized(SOFedCtx.this){
					// Unlike getObject, a cached context is taken without checking which container
					// it wraps.
					Context ctx = (Context) subCtx.get(name);
					if(ctx == null){
						ctx = createCtx(name, env, (ObjContainer) obj);
					}
					obj = ctx;
				}
			}else if(obj != null){
				className = obj.getClass().getName();
			}
			try {
				// Values pass through object factories as in lookupInternal, with the
				// single-component name as the factory's name.
				obj = NamingManager.getObjectInstance(
					obj,
					new CompositeName().add(name),
					SOFedCtx.this,
					env);
			} catch (Exception e) {
				NamingException ne = new NamingException("getObjectInstance failed");
				ne.setRootCause(e);
				throw ne;
			}
			return new Binding(name, obj);
		}
		public void close() throws NamingException {
		}
		public Object nextElement(){
			try{
				return next();
			}catch(NamingException ex){
				throw new NoSuchElementException(ex.toString());
			}
		}
	}
}
