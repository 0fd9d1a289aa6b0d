/*
 * Expresses a path relative to a base after normalizing both. It rejects a base whose leading ".."
 * segments the path does not match, and strips a leading separator from the result.
 */
package app.util.path

import java.nio.file.Path
import java.nio.file.Paths

object RelativePathResolver {
    
    private val EMPTY_PATH: Path = Paths.get("")
    
    private val PARENT_PATH: Path = Paths.get("..")
    
    fun relativize(path: Path, base: Path): Path {
        val normalizedBase = base.normalize()
        val normalizedPath = path.normalize()
        val baseRelPath = normalizedBase.relativize(normalizedPath)
        var index = 0
        val n = Math.min(normalizedBase.nameCount, normalizedPath.nameCount)
        // Each leading ".." in the base must be matched by a ".." at the same position in the
        // path. For example, base "../x" with path "y" throws here.
        while (index < n) {
            if (normalizedBase.getName(index) != PARENT_PATH) {
                break
            }
            if (normalizedPath.getName(index) != PARENT_PATH) {
                throw IllegalArgumentException("Unable to compute relative path")
            }
            index++
        }
        // If the base is empty and differs from the path, the normalized path itself is returned.
        // Otherwise the result is Path.relativize's output, e.g. base "a/b" and path "a/c/d" give
        // "../c/d".
        if (normalizedPath == normalizedBase || normalizedBase != EMPTY_PATH) {
            val baseRelPathString = baseRelPath.toString()
            val separator = baseRelPath.fileSystem.separator
            return if (baseRelPathString.startsWith(separator)) {
                baseRelPath.fileSystem.getPath(baseRelPathString.substring(baseRelPath.fileSystem.separator.length))
            } else {
                baseRelPath
            }
        }
        return normalizedPath
    }
}
