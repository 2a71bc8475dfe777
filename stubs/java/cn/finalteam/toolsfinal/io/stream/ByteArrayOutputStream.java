// Stand-in for the ToolsFinal library's ByteArrayOutputStream: the JDK's in-memory byte stream.
package cn.finalteam.toolsfinal.io.stream;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
