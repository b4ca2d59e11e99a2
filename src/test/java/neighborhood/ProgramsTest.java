/*
 * Runs the project's command-line programs and checks what they print. Test.main runs inside this
 * JVM with System.out captured by TestData.output, while AllDatasets, AllRadii and the two
 * benchmark calls run in child JVMs that runInTarget starts. checkTables then counts the tables in
 * the captured text and checks every iris and total row in it. The main method below is the entry
 * point that the benchmark child JVMs are given.
 */
package neighborhood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Starts the three programs as the README does: Test from the project's root, AllDatasets and
 * AllRadii in a child JVM whose working directory is target/, so that ../data/iris.data resolves.
 */
public class ProgramsTest {

	/**
	 * Lets a child JVM make the benchmark calls that no program makes on its own.
	 */
	public static void main(String[] args) {
		// All three arguments must parse as int, or the child JVM exits with a non-zero code and
		// runInTarget fails. The test passes AllDatasets.INTERVAL or THREE_STEP first and two
		// plain numbers after it.
		AllDatasets.evaluateAllDatasets(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}

	static String runInTarget(String... mainAndArgs) throws Exception {
		// Three slots come before the caller's arguments: the java binary of the running JVM, the
		// -cp flag and this JVM's class path. With them the child finds the same compiled classes.
		String[] command = new String[mainAndArgs.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		System.arraycopy(mainAndArgs, 0, command, 3, mainAndArgs.length);
		// "target" resolves against this JVM's working directory, the project root. Merging stderr
		// into stdout lets stack traces reach the returned text and the Exception check below.
		Process process = new ProcessBuilder(command).directory(new File("target")).redirectErrorStream(true).start();
		// The whole output is read before waitFor, so a child that fills the pipe buffer cannot
		// stall while waiting for a reader.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		assertFalse(output.contains("Exception"), output);
		return output;
	}

	/**
	 * Checks that every iris and total row has its 11 values, none NaN, and returns the number of
	 * tables.
	 */
	static int checkTables(String output, int rowsPerTable) {
		int tables = 0, rows = 0;
		for (String line : output.split("\n")) {
			if (line.startsWith("# dataset") || line.startsWith("# radius")) {
				tables++;
			} else if (line.contains("iris\t") || line.contains("total\t")) {
				String[] cells = line.split("\t");
				// Values start in the cell after the first cell equal to "iris" or "total". For
				// "4\tiris\t...", first is 2 and every cell after it is counted against
				// nbFeatures.
				int first = Arrays.asList(cells).indexOf(line.contains("iris\t") ? "iris" : "total") + 1;
				assertEquals(AllDatasets.nbFeatures, cells.length - first, line);
				assertFalse(line.contains("NaN"), line);
				rows++;
			}
		}
		// Each table must hold rowsPerTable iris rows and as many total rows. For AllRadii this is
		// 2 * 17 * 6 = 204 rows.
		assertEquals(2 * rowsPerTable * tables, rows, output);
		return tables;
	}

	@org.junit.jupiter.api.Test
	public void testPrintsDrawnNeighborhoodsAndAccuracy() {
		String output = TestData.output(() -> Test.main(new String[0]));
		assertTrue(output.startsWith("Mining\n"), output);
		// Exactly 20 lines must have the form "colN=value ... : number : integer".
		assertEquals(20, output.lines().filter(line -> line.matches("(col\\d=\\S+ )+: [0-9.]+ : \\d+")).count(), output);
		assertTrue(output.contains("Average precision: 0."), output);
	}

	@org.junit.jupiter.api.Test
	public void allDatasetsPrintsSixTables() throws Exception {
		assertEquals(6, checkTables(runInTarget("neighborhood.AllDatasets"), 1));
	}

	@org.junit.jupiter.api.Test
	public void allRadiiPrintsSeventeenRadiiPerTable() throws Exception {
		String output = runInTarget("neighborhood.AllRadii");
		assertEquals(6, checkTables(output, 17));
		// At least one row must have 4 as its first cell, before the dataset name.
		assertTrue(output.contains("\n4\tiris\t"), output);
	}

	@org.junit.jupiter.api.Test
	public void benchmarkCallsPrintIntervalAndDiscretizedTables() throws Exception {
		// The int constant becomes a string through "" +. In the second call's expected header, 2
		// appears as the norm and 3 as the discretized count.
		String output = runInTarget(ProgramsTest.class.getName(), "" + AllDatasets.INTERVAL, "1", "0");
		assertTrue(output.startsWith("# interval\n"), output);
		assertEquals(1, checkTables(output, 1));
		output = runInTarget(ProgramsTest.class.getName(), "" + AllDatasets.THREE_STEP, "2", "3");
		assertTrue(output.startsWith("# 3-step 2-norm\n# discretized data 3\n"), output);
		assertEquals(1, checkTables(output, 1));
	}
}
