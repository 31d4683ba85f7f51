package dev.welvotra.pathspeed.config;

import dev.welvotra.pathspeed.PathSpeedCommon;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Minimal {@code .properties} reading and self-healing for PathSpeed's config.
 *
 * <p>Reading goes through a private {@link Properties} instance to get the standard
 * {@code key=value} parsing. A leading byte order mark is dropped first.</p>
 *
 * <p>Writing never rewrites existing lines: a new file gets a header and every default, and an
 * existing file only gets missing keys appended at its end. Every write goes through a temporary
 * file that is moved over the target.</p>
 */
public final class PathSpeedPropertiesFile {
    private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);
    /** The byte order mark that may start a UTF-8 file. */
    private static final char BYTE_ORDER_MARK = '\uFEFF';
    /** Multi-line header written above the settings in the generated config file. */
    private static final String HEADER = String.join(
            System.lineSeparator(),
            "# PathSpeed server config. Apply changes on a running server with: /pathspeed reload",
            "#",
            "# boostBlocks is a comma-separated list of block ids. An entry without a namespace gets",
            "# 'minecraft:' automatically. Give a block its own speed with 'id=multiplier'; an entry",
            "# without one takes speedMultiplier. Every multiplier is clamped to 1.0..5.0, and 1.0",
            "# means no boost. Example:",
            "#",
            "#   boostBlocks=dirt_path=1.2, immersiveengineering:concrete=1.4, gravel",
            "#",
            "# When several boost blocks are in range the nearest one under the player wins.",
            "#",
            "# Every id is checked against the blocks this game actually has. A block that does not exist,",
            "# a misspelled setting name and a bad value are all reported in the server log at startup and",
            "# to whoever runs /pathspeed reload - the mod keeps running with what it could understand.",
            "#",
            "# The one exception is an id from a mod you do not have: that is not an error. It is why the",
            "# default list below can name blocks from Macaw's Paths and Pavings, Immersive Engineering and",
            "# Immersive Petroleum - if you have them they just work, and if you do not they cost you",
            "# nothing. Those ids are still counted in the /pathspeed reload reply and listed once in the",
            "# log, because a misspelled NAMESPACE looks exactly like an absent mod and would otherwise be",
            "# impossible to spot. A typo in the block NAME of a mod you do have is reported as an error.",
            ""
    ) + System.lineSeparator();
    /** {@code rw-r--r--}: applied when the target file's own permissions cannot be carried over. */
    private static final Set<PosixFilePermission> DEFAULT_FILE_PERMISSIONS = PosixFilePermissions.fromString("rw-r--r--");

    private PathSpeedPropertiesFile() {
    }

    /**
     * Reads raw {@code key=value} pairs from a properties file.
     *
     * @throws IOException if the file cannot be read or holds a malformed escape sequence
     */
    public static Map<String, String> readValues(Path file) throws IOException {
        // The bytes are decoded as UTF-8 here and then handed to Properties as characters.
        // Properties.load on a stream would use ISO-8859-1 instead. Invalid UTF-8 bytes become
        // replacement characters rather than an error.
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // A leading byte order mark would otherwise become part of the first key's name.
        if (!text.isEmpty() && text.charAt(0) == BYTE_ORDER_MARK) {
            text = text.substring(1);
        }

        Properties properties = new Properties();
        try {
            // When a key is repeated, Properties keeps the last value.
            properties.load(new StringReader(text));
        } catch (IllegalArgumentException exception) {
            // Properties rejects a malformed unicode escape this way.
            throw new IOException("Malformed escape sequence in " + file, exception);
        }

        Map<String, String> values = new LinkedHashMap<>();
        // Keys come out in the order of the Properties set, not the order in the file.
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return values;
    }

    /**
     * Writes a complete config file (header plus every default) atomically.
     *
     * @param file the config file to create or replace
     * @param defaults default key, value pairs in the desired order
     * @throws IOException if the file cannot be written
     */
    public static void writeDefaults(Path file, Map<String, String> defaults) throws IOException {
        StringBuilder text = new StringBuilder(HEADER);
        // Keys and values are written as given, in the map's order, without properties escaping.
        defaults.forEach((key, value) -> text.append(key).append('=').append(value).append(System.lineSeparator()));
        writeAtomically(file, text.toString(), StandardCharsets.UTF_8);
    }

    /**
     * Appends any missing default keys to an existing file, leaving the existing text intact.
     *
     * @param file the existing config file to heal
     * @param defaults default key, value pairs in the desired order
     * @param presentValues the keys already present, as returned by {@link #readValues(Path)}
     * @return {@code true} if keys were appended, {@code false} if nothing was missing
     * @throws IOException if the file cannot be read or written
     */
    public static boolean appendMissingKeys(Path file, Map<String, String> defaults, Map<String, String> presentValues) throws IOException {
        Map<String, String> missing = new LinkedHashMap<>();
        defaults.forEach((key, value) -> {
            // A key that is present but blank counts as present, so its blank value is never
            // replaced.
            if (!presentValues.containsKey(key)) {
                missing.put(key, value);
            }
        });
        if (missing.isEmpty()) {
            return false;
        }

        // The existing text is kept byte for byte, including any byte order mark and any byte that is
        // not UTF-8, and the missing keys are added after it: ISO-8859-1 maps each byte to one
        // character and back, and the appended keys and defaults are ASCII.
        StringBuilder text = new StringBuilder(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
        // Without this, the first appended key would join the last existing line. Checking for
        // '\n' covers both "\n" and "\r\n" endings.
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append(System.lineSeparator());
        }
        text.append(System.lineSeparator());
        text.append("# Added by PathSpeed: keys that were missing from this file.").append(System.lineSeparator());
        missing.forEach((key, value) -> text.append(key).append('=').append(value).append(System.lineSeparator()));
        writeAtomically(file, text.toString(), StandardCharsets.ISO_8859_1);
        return true;
    }

    private static void writeAtomically(Path file, String text, Charset charset) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        // Needed on the first write, when the config directory may not exist yet.
        Files.createDirectories(parent);

        // Create the temporary file beside the target so an atomic rename stays on one filesystem,
        // and give it the permissions the target has now before moving it into place.
        Set<PosixFilePermission> permissionsToRestore = getPosixPermissionsOrNull(file);
        // On POSIX filesystems, createTempFile makes the file readable and writable only by its
        // owner. The permissions step below widens that.
        Path temporaryFile = Files.createTempFile(parent, file.getFileName().toString(), ".tmp");
        try {
            Files.writeString(temporaryFile, text, charset);
            applyPosixPermissions(temporaryFile, permissionsToRestore);
            try {
                // With an atomic move, readers see either the whole old file or the whole new
                // file, never a partial write.
                Files.move(
                        temporaryFile,
                        file,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE
                );
            } catch (AtomicMoveNotSupportedException exception) {
                // This fallback still replaces the file in one move, but the move is not
                // guaranteed to be atomic.
                Files.move(temporaryFile, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // After a successful move the temporary file no longer exists, so this only removes
            // leftovers from a failed write or move.
            Files.deleteIfExists(temporaryFile);
        }
    }

    /**
     * Returns the target file's current permissions so they can be restored after an atomic write, or
     * null when none can be read, meaning the default permissions are applied.
     */
    private static Set<PosixFilePermission> getPosixPermissionsOrNull(Path file) {
        try {
            return Files.exists(file) ? Files.getPosixFilePermissions(file) : null;
        } catch (UnsupportedOperationException exception) {
            return null;
        } catch (IOException exception) {
            LOGGER.warn(
                    "Could not read the permissions of {}; the defaults will be applied instead: {}",
                    file.toAbsolutePath(),
                    exception.toString()
            );
            return null;
        }
    }

    /** Applies POSIX permissions to the temporary file, defaulting to {@code rw-r--r--}. */
    private static void applyPosixPermissions(Path file, Set<PosixFilePermission> permissions) {
        try {
            Files.setPosixFilePermissions(file, permissions != null ? permissions : DEFAULT_FILE_PERMISSIONS);
        } catch (UnsupportedOperationException ignored) {
            // Non-POSIX filesystems: the temporary file keeps the permissions it was created with.
        } catch (IOException exception) {
            LOGGER.warn(
                    "Could not set the permissions of {}; it may now be readable only by the server user: {}",
                    file.toAbsolutePath(),
                    exception.toString()
            );
        }
    }
}
