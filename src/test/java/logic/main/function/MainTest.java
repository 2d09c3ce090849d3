package logic.main.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The prover's jobs, each run as a user runs it: Main in a child JVM on a
 * problem file, checking the SZS line it prints.
 */
public class MainTest {

	/**
	 * @return what java prints when it runs the arguments (a main class and
	 *         its arguments) with the classes of the build
	 */
	public static String java(String stdin, String... args) throws IOException, InterruptedException {
		// The running JVM's java and class path, so the child sees the classes of the build.
		List<String> command = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(args));
		// Only standard output is compared; stderr goes nowhere.
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Closing standard input lets a child that reads it see the end.
		try (OutputStream in = p.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		// Output is read fully before waitFor, so a full pipe can't stall the child.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// Every status, GaveUp included, must come with exit code 0.
		assertEquals(0, p.waitFor());
		return out;
	}

	static String run(String stdin, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>();
		command.add(Main.class.getName());
		command.addAll(Arrays.asList(args));
		return java(stdin, command.toArray(new String[0]));
	}

	static String problem(String name) {
		// Relative to the working directory.
		return new File("src/test/resources", name).getPath();
	}

	static String status(String file, String... options) throws Exception {
		List<String> args = new ArrayList<>();
		args.add(problem(file));
		args.addAll(Arrays.asList(options));
		return run("", args.toArray(new String[0]));
	}

	@Test
	public void unsatisfiableCnf() throws Exception {
		// The SZS line names the problem by its file name without .p.
		assertEquals("SZS status Unsatisfiable for unsat", status("unsat.p"));
	}

	@Test
	public void satisfiableCnf() throws Exception {
		assertEquals("SZS status Satisfiable for sat", status("sat.p"));
	}

	@Test
	public void fofConjectures() throws Exception {
		assertEquals("SZS status Theorem for theorem", status("theorem.p"));
		assertEquals("SZS status CounterSatisfiable for countersat", status("countersat.p"));
	}

	@Test
	public void equality() throws Exception {
		assertEquals("SZS status Unsatisfiable for equality", status("equality.p"));
	}

	@Test
	public void gaveUp() throws Exception {
		long start = System.currentTimeMillis();
		// The child, JVM start included, must end within 10 seconds.
		assertEquals("SZS status GaveUp for infinite", status("infinite.p", "timeout=2000"));
		assertTrue(System.currentTimeMillis() - start < 10000);
		// A syntax error also ends in GaveUp, with exit code 0.
		assertEquals("SZS status GaveUp for syntax_error", status("syntax_error.p"));
	}

	@Test
	public void optionsKeepTheStatus() throws Exception {
		for (String option : new String[] { "sortinference=false", "initial=true" }) {
			assertEquals(option, "SZS status Unsatisfiable for no_constant", status("no_constant.p", option));
			assertEquals(option, "SZS status Satisfiable for sat", status("sat.p", option));
			assertEquals(option, "SZS status Theorem for theorem", status("theorem.p", option));
		}
	}

	@Test
	public void pathFromStandardInput() throws Exception {
		// Without arguments, Main reads the problem path from standard input.
		assertEquals("SZS status Unsatisfiable for unsat", run(problem("unsat.p") + "\n"));
	}

	/**
	 * A variable bound by the trie must not shift the term lengths of the
	 * others, whatever the order of the free variables.
	 */
	@Test
	public void trieBoundVariable() throws Exception {
		for (int i = 0; i < 3; i++)
			assertEquals("SZS status Unsatisfiable for trie_bound", status("trie_bound.p"));
	}
}
