/*
 * One method, release, through which an owner lets go of its resources.
 */
package common;

/**
 * Something that lets go of what it holds.
 */
public interface Releasable {
    void release();
}
