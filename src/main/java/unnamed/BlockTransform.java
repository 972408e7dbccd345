package unnamed;

/**
 * One step over a shared CipherState.
 */
interface BlockTransform {
    void process(byte[] in, byte[] out);
}
