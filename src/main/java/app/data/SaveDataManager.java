/*
 * Maps the endless, time attack and random game modes to fixed string keys and forwards each
 * mode's delete, check, load and save call to the inherited delete, hasData, load and save methods
 * with that key. getInstance returns one shared instance built by the nested holder class.
 */
package app.data;

import storage.BannerAdManager;

import game.GameData;

public class SaveDataManager extends BannerAdManager
{
	/**
	 * The JVM initializes this holder only when getInstance first reads INSTANCE, so the instance
	 * is created lazily and once, with no explicit locking.
	 */
	private static class InstanceHolder{
		static final SaveDataManager	INSTANCE	= new SaveDataManager();
	}

	public static SaveDataManager getInstance() { return InstanceHolder.INSTANCE; }

	private final String endlessDataKey = "endless_data";
	private final String timeAttackDataKey = "time_attack_data";

	private final String randomDataKey = "random_data";

	/**
	 * The default constructor
	 */
	protected SaveDataManager()
	{}

	public void deleteEndlessData() { delete(endlessDataKey); }

	public void deleteRandomData() { delete(randomDataKey); }

	public void deleteTimeAttackData() { delete(timeAttackDataKey); }

	public boolean hasEndlessData() {
		return hasData(endlessDataKey);
	}

	public boolean hasRandomData(){ return hasData(randomDataKey); }

	public boolean hasTimeAttackData() { return hasData(timeAttackDataKey); }

	public boolean loadEndlessData(GameData result) {
		return load(endlessDataKey, result);
	}

	public boolean loadRandomData(GameData result) { return load(randomDataKey, result); }

	public boolean loadTimeAttackData(GameData result) { return load(timeAttackDataKey, result); }

	public boolean saveEndlessData(GameData saveData) {
		return save(endlessDataKey, saveData);
	}

	public boolean saveRandomData(GameData saveData) { return save(randomDataKey, saveData); }

	public boolean saveTimeAttackData(GameData saveData) { return save(timeAttackDataKey, saveData); }

}
