/*
 * Walks a file tree lazily with a stack of per-directory cursors, returning each file and
 * directory once. FileIterator seeds the stack from root, and computeNext asks the top cursor for
 * its next file, pushing a new cursor for each subdirectory and popping cursors that are used up.
 * Because direction is BOTTOM_UP, a directory comes after all of its contents. A root that is
 * neither a directory nor a file gives an empty walk.
 */
package unnamed

import java.io.File
import java.util.ArrayDeque

class FileTreeIterable(private val root: File) : LazySequence<File> {
    override fun iterator(): Iterator<File> = FileIterator()

    private val direction: Direction = Direction.BOTTOM_UP
    private val maxDepth: Int = Int.MAX_VALUE


    private abstract class WalkEntry(val file: File) {
        abstract fun nextFile(): File?
    }

    private inner class FileIterator : ComputingIterator<File>() {
        private val pending = ArrayDeque<WalkEntry>()

        init {
            if (root.isDirectory) {
                pending.push(createEntry(root))
            } else if (root.isFile) {
                pending.push(SingleFileEntry(root))
            } else {
                done()
            }
        }

        /**
         * Example: root A holds file b and directory C, and C holds file d; if listFiles gives b
         * before C, successive calls return b, d, C, A, and then the emptied stack ends the walk.
         */
        override fun computeNext() {
            var result: File? = null
            while (true) {
                val last = pending.peek() ?: break
                val nextFile = last.nextFile()
                if (nextFile != null) {
                    // A cursor hands back its own file only once: a directory cursor does so
                    // before or after its children, depending on its order, and a single-file
                    // cursor does so at once.
                    if (nextFile == last.file) {
                        // The directory's own entry
                        result = nextFile
                        break
                    } else if (nextFile.isDirectory && pending.size < maxDepth) {
                        pending.push(createEntry(nextFile))
                    } else {
                        result = nextFile
                        break
                    }
                } else {
                    pending.pop()
                }
            }
            if (result != null) setNext(result)
            else done()
        }

        private inner class SingleFileEntry(file: File) : WalkEntry(file) {
            private var visited = false
            override fun nextFile(): File? {
                if (visited) {
                    return null
                }
                visited = true
                return file
            }
        }

        private abstract inner class DirEntry(file: File) : WalkEntry(file)

        private inner class PreOrderDirEntry(file: File) : DirEntry(file) {
            private var visited = false
            private var children: Array<File>? = null
            private var index = 0
            override fun nextFile(): File? {
                return if (!visited) {
                    visited = true
                    file
                } else {
                    // A null children means the listing has not been read yet; a null or empty
                    // listing ends this cursor right after the directory itself was returned.
                    if (children == null || index < children!!.size) {
                        if (children == null) {
                            children = file.listFiles()
                            if (children == null || children!!.isEmpty()) {
                                return null
                            }
                        }
                        return children!![index++]
                    } else {
                        return null
                    }
                }
            }
        }

        private inner class PostOrderDirEntry(file: File) : DirEntry(file) {
            private var visited = false
            private var children: Array<File>? = null
            private var index = 0
            private var failed = false
            override fun nextFile(): File? {
                // The listing is tried only once; if it fails, failed stops any retry and the
                // directory itself is still returned.
                if (!failed && children == null) {
                    children = file.listFiles()
                    if (children == null) failed = true
                }

                val c = children
                if (c != null && index < c.size) {
                    return c[index++]
                }

                if (!visited) {
                    visited = true
                    return file
                }

                return null
            }
        }

        private fun createEntry(file: File): DirEntry {
            return when (direction) {
                Direction.TOP_DOWN -> PreOrderDirEntry(file)
                Direction.BOTTOM_UP -> PostOrderDirEntry(file)
            }
        }
    }
}
