/*
 * Stand-in for the operator's billing service, written for this project. There is no billing
 * here: every purchase answers unpaid. Only a test may set the answer.
 */
package billing;

public class Billing {
	/** The answer to the next purchases; false (unpaid) unless a test sets it. */
	public static boolean answer = false;

	/** Asks to buy the named goods; true only when it was paid. */
	public static boolean purchase(String goods) {
		return answer;
	}
}
