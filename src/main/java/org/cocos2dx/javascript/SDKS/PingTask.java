package org.cocos2dx.javascript.SDKS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimerTask;

/**
 * Runs three pings and keeps the average round trip in whole ms, capped at 460. 460 is also used
 * when ping cannot start, fails or its output does not parse.
 */
class PingTask extends TimerTask {
	private String pingAddress = CustomWrapper.getInstance().getDefaultPingAddress();
	private int pingState = 0;
	private int networkDelay = 460;

	@Override
	public void run() {
		checkNetwork();
	}

	private void checkNetwork() {
		Runtime runtime = Runtime.getRuntime();
		Process p = null;

        try {
			p = runtime.exec("ping -c 3 " + pingAddress);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (p == null) {
			networkDelay = 460;
			return ;
		}

		try {
			pingState = p.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Any exit code but 0 (1: no reply, 2: error) sets 460 before the output is read.
		if (pingState != 0) {
			networkDelay = 460;
		}

		BufferedReader buffer = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		try {
			while ((line = buffer.readLine()) != null) {
				if (line.contains("avg")) {
					// Example: "rtt min/avg/max/mdev = 10.1/20.7/30.2/4.0 ms" yields 20, with the
					// fraction dropped.
					int start = line.indexOf("/", 20);
					int end = line.indexOf(".", start);
					try {
						networkDelay = Integer.valueOf(line.substring(start+1, end));
					} catch (NumberFormatException e) {
						networkDelay = 460;
					}
					if (networkDelay > 460) {
						networkDelay = 460;
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			p.destroy();
		}
	}

	public void setPingAddress(String addr) {
		pingAddress = addr;
	}

	public int getPingState() {
		return pingState;
	}

	public int getWorkDelay() {
		return networkDelay;
	}
}
