/*
 * Abstract base whose execute method returns an integer result code.
 */
package af;

public abstract class AfAction {

	public abstract int execute() throws Exception;

}
