package com.solsalin.cocololo.sdk;

/** Synthetic NV21 preview frames of 176x144, as the camera delivers them. */
public final class Frames {
	public static final int WIDTH = 176;
	public static final int HEIGHT = 144;

	private Frames() {
	}

	/** A frame of one luma value and one chroma pair (V first, as NV21 stores it). */
	public static byte[] nv21(int y, int v, int u) {
		int frameSize = WIDTH * HEIGHT;
		byte[] bytes = new byte[frameSize * 3 / 2];
		for (int i = 0; i < frameSize; i++) {
			bytes[i] = (byte) y;
		}
		for (int i = frameSize; i < bytes.length; i += 2) {
			bytes[i] = (byte) v;
			bytes[i + 1] = (byte) u;
		}
		return bytes;
	}

	/** A fingertip over the lit lens: red well above green and blue (about R 193, G 57, B 57). */
	public static byte[] finger(int y) {
		return nv21(y, 188, 108);
	}

	/** Grey: no finger on the lens. */
	public static byte[] noFinger() {
		return nv21(100, 128, 128);
	}

	/**
	 * Luma of a fingertip at time t (ms): a pulse near 72 beats a minute whose rate swings by 6
	 * beats at 0.1 Hz, as breathing and blood pressure make it.
	 */
	public static int pulse(long timeMs) {
		double t = timeMs / 1000.0;
		// the integral of 2 pi (1.2 + 0.1 sin(2 pi 0.1 t))
		double phase = 2 * Math.PI * 1.2 * t - Math.cos(2 * Math.PI * 0.1 * t);
		return (int) Math.round(100 + 6 * Math.sin(phase));
	}
}
