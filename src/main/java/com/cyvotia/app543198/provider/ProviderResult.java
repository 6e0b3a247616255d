package com.cyvotia.app543198.provider;

/**
 * Keeps the result code of a provider call; subclasses hold the data itself.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
	/**
	 * 0 until setResult is called.
	 */
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
