package unnamed;

/**
 * One step over a shared CipherState. Each implementation overrides the one entry point that it
 * is called through; the others do nothing.
 */
interface BlockTransform {
    default void process(byte[] in, byte[] out) {
    }

    default void transform(byte[] input, byte[] output) {
    }

    default void processBlock(byte[] state, byte[] block) {
    }
}
