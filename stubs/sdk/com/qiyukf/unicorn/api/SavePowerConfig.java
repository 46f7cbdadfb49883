// Stand-in for the Qiyu customer-service SDK (not served by any registry): power-saving options.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
