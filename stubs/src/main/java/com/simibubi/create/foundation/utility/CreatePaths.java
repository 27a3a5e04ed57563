// Stand-in for Create's CreatePaths: schematic folders under the game dir (the working directory).
package com.simibubi.create.foundation.utility;

import java.nio.file.Path;

public final class CreatePaths {
    public static final Path SCHEMATICS_DIR = Path.of("schematics").toAbsolutePath().normalize();
    public static final Path UPLOADED_SCHEMATICS_DIR = SCHEMATICS_DIR.resolve("uploaded");

    private CreatePaths() {
    }
}
