package com.solsalin.cocololo.sdk.Core.Network;

/**
 * Helper interface which holds multiple enums in it.
 */
public interface EnumSet {

	/**
	 * Defines the various types of errors that can occur.
	 */
	public enum ErrorStatus {
		/**
		 * NoError is the only status GetLifeScoreTask treats as success; every other value keeps
		 * the result from being stored.
		 */
		NoError,
		NoNetworkConnection,
		InsertMeasurementInfoError,
		Timeout,
		InvalidParameter,
		FailAnalysis,
		FingerError,
		OtherError;
	}

}
