/*
 * Lists the three syntax kinds a protobuf schema can use.
 */
package unnamed;

public enum ProtoSyntax {
    PROTO2,
    PROTO3,
    EDITIONS;
}
