/*
 * Starts the Spring Boot application; component scanning from this package picks up the beans in
 * its subpackages.
 */
package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/** 流水号服务的启动类 */
@SpringBootApplication
public class IdentifierApplication {
	public static void main(String[] args) {
		SpringApplication.run(IdentifierApplication.class, args);
	}
}
