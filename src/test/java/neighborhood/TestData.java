package neighborhood;

import java.io.IOException;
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
}
