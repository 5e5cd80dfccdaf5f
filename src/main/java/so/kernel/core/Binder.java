package so.kernel.core;

/**
 * What a window is bound to: a document, with its binder-wide environment.
 */
public interface Binder {

	BinderSpaceEnvironment getBinderSpaceEnvironment();

	DataField de(String name);
}
