/*
 * Declares a single no-argument callback, setFinished, that callers invoke to signal completion to
 * an implementer.
 */
package eu.ralvavik.lansavik;

public interface IUpdateStatus {

	public void setFinished();
	
}
