package neighborhood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Starts the three programs as the README does: Test from the project's root, AllDatasets and
 * AllRadii in a child JVM whose working directory is target/, so that ../data/iris.data resolves.
 */
public class ProgramsTest {

	static String runInTarget(String... mainAndArgs) throws Exception {
		String[] command = new String[mainAndArgs.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		System.arraycopy(mainAndArgs, 0, command, 3, mainAndArgs.length);
		Process process = new ProcessBuilder(command).directory(new File("target")).redirectErrorStream(true).start();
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
				int first = Arrays.asList(cells).indexOf(line.contains("iris\t") ? "iris" : "total") + 1;
				assertEquals(AllDatasets.nbFeatures, cells.length - first, line);
				assertFalse(line.contains("NaN"), line);
				rows++;
			}
		}
		assertEquals(2 * rowsPerTable * tables, rows, output);
		return tables;
	}

	@org.junit.jupiter.api.Test
	public void testPrintsDrawnNeighborhoodsAndAccuracy() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String output = buffer.toString(StandardCharsets.UTF_8);
		assertTrue(output.startsWith("Mining\n"), output);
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
		assertTrue(output.contains("\n4\tiris\t"), output);
	}
}
