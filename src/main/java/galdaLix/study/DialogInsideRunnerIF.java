/*
 * Callback that receives the user's yes or no answer from a confirmation dialog.
 */
package galdaLix.study;

public interface DialogInsideRunnerIF {
	public void execute(boolean answer);
}
