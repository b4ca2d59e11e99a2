package neighborhood;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Writes a small CSV file for a test, one string a row, and returns its path.
 */
public class TestData {

	public static String csv(String... rows) throws IOException {
		Path file = Files.createTempFile("neighborhood", ".csv");
		file.toFile().deleteOnExit();
		Files.write(file, Arrays.asList(rows));
		return file.toString();
	}

	/**
	 * Runs the code and returns what it printed on System.out.
	 */
	public static String output(Runnable code) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
