/*
 * Runs AfShell.start on scripted standard input and checks its printed text; run swaps System.in,
 * out and err, restoring them in finally so other tests see the real streams.
 */
package af;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class AfShellTest {

	/**
	 * Runs the shell on the given input and returns what it printed on System.out and System.err.
	 */
	private String run(String input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush and one shared printer make output and error text land in the buffer in print
		// order.
		PrintStream printer = new PrintStream(buffer, true, "UTF-8");
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
			System.setOut(printer);
			System.setErr(printer);
			AfShell.start();
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void addPrintsTheSumUntilExit() throws Exception {
		// Extra spaces around tokens and around exit are expected to be tolerated; -7 plus 3 gives
		// -4.
		String output = run("add a=2 b=40\nadd  a=-7 b=3\n exit \n");
		assertTrue(output.contains("------> return value = 42 <--------"), output);
		assertTrue(output.contains("------> return value = -4 <--------"), output);
		assertTrue(output.contains("good bye"), output);
	}

	@Test
	public void badLinesAreReportedAndTheShellGoesOn() throws Exception {
		// Input ends without exit, so no farewell is expected; an empty line and each bad line
		// must not stop the final add.
		String output = run("foo\nadd c=1\nadd a=1=2\n\nadd a=1 b=2\n");
		assertTrue(output.contains("在afshell.properties中找不到有关 foo 的配置!"), output);
		assertTrue(output.contains("找不到对应的setter: setC"), output);
		assertTrue(output.contains("参数错误, a=1=2"), output);
		assertTrue(output.contains("------> return value = 3 <--------"), output);
		assertFalse(output.contains("good bye"), output);
	}

}
