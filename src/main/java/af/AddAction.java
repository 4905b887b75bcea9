/*
 * Sums two ints given through setA and setB; execute wraps on overflow.
 */
package af;

public class AddAction extends AfAction {

	private int a;
	private int b;

	public void setA(int a) {
		this.a = a;
	}

	public void setB(int b) {
		this.b = b;
	}

	/**
	 * Returns a + b.
	 */
	public int execute() throws Exception {
		return a + b;
	}

}
