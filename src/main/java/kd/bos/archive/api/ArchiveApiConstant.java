/*
 * An empty interface that declares no constants or methods.
 */
package kd.bos.archive.api;

public interface ArchiveApiConstant {
}
