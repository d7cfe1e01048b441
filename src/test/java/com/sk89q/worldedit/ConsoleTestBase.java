package com.sk89q.worldedit;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;
import standin.minecraft.Main;

/** Base of the tests that play the stand-in console as a player would. */
public abstract class ConsoleTestBase {

    /**
     * JUnit gives each test its own directory.
     */
    @TempDir
    protected Path workingDirectory;
    private final List<String> output = new ArrayList<>();
    private Main console;

    /** Runs the lines on this test's console (made at the first call) and gives what they printed. */
    protected List<String> run(String... lines) {
        // Made on first use because the TempDir field is injected after construction. Files
        // written before the first run, such as worldedit.properties, are therefore in place when
        // the console starts.
        if (console == null) {
            console = new Main(workingDirectory, output::add);
        }
        // World state carries over between calls within a test, but each call returns only its own
        // lines.
        output.clear();
        for (String line : lines) {
            console.run(line);
        }
        // A copy, so the next run clearing output does not change it.
        return List.copyOf(output);
    }

    /** The last line that the lines printed. */
    protected String last(String... lines) {
        List<String> printed = run(lines);
        // Gives "" when nothing was printed.
        return printed.isEmpty() ? "" : printed.get(printed.size() - 1);
    }
}
