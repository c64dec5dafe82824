<?php
/*
 * Sets up the local WordPress (Debian's package) that stands in for the program's WordPress sites.
 * Run by stubs/start with php-cli, after /etc/wordpress/config-default.php is written:
 *   php stubs/wp-setup.php
 * Uses WordPress's own functions only; safe to run again (it installs once, then only updates).
 * Makes: the site (wp_install), user WP_USER (administrator), its application passwords
 * WP_APP_PASSWORD, WP_APP_PASSWORD_CI and WP_APP_PASSWORD_SN, a few categories and one
 * published sample post in each.
 */

// config-default.php takes WP_HOME/WP_SITEURL from the host name: install under one of them.
$_SERVER['HTTP_HOST']   = 'sn.news.example';
$_SERVER['SERVER_NAME'] = 'sn.news.example';
$_SERVER['HTTPS']       = 'on';
$_SERVER['REQUEST_URI'] = '/';
$_SERVER['SERVER_PORT'] = 443;

define( 'WP_INSTALLING', true );
require '/usr/share/wordpress/wp-load.php';
require_once ABSPATH . 'wp-admin/includes/upgrade.php';
require_once ABSPATH . 'wp-admin/includes/taxonomy.php';
// no mail from the install (there is no sendmail here)
add_filter( 'pre_wp_mail', '__return_false' );

$login = 'WP_USER';
// Login password of WP_USER (for wp-admin in a browser; the REST API uses the application passwords).
$login_password = 'WP_USER_LOGIN_PASSWORD';
// Plain texts of the application passwords the program sends (see ArticleService, AdminService).
$app_passwords = array( 'WP_APP_PASSWORD', 'WP_APP_PASSWORD_CI', 'WP_APP_PASSWORD_SN' );

function say( $msg ) {
	fwrite( STDOUT, "wp-setup: $msg\n" );
}

if ( ! is_blog_installed() ) {
	$result = wp_install( 'Site de test', $login, 'wp_user@example.com', true, '', $login_password, '' );
	say( 'installed, user id ' . $result['user_id'] );
} else {
	say( 'already installed' );
}

$user = get_user_by( 'login', $login );
if ( ! $user ) {
	$id = wp_insert_user( array(
		'user_login' => $login,
		'user_pass'  => $login_password,
		'user_email' => 'wp_user@example.com',
		'role'       => 'administrator',
	) );
	if ( is_wp_error( $id ) ) {
		fwrite( STDERR, 'wp-setup: cannot create ' . $login . ': ' . $id->get_error_message() . "\n" );
		exit( 1 );
	}
	$user = get_user_by( 'id', $id );
}
$user->set_role( 'administrator' );

/*
 * Application passwords: WordPress keeps them in user meta _application_passwords as a list of
 * {uuid, app_id, name, password (wp_hash_password), created, last_used, last_ip}, and checks the
 * sent password after removing every non-alphanumeric character: hash the stripped value.
 */
function app_password_items( $user_id, $plains ) {
	$items = array();
	foreach ( $plains as $plain ) {
		$stripped = preg_replace( '/[^a-z\d]/i', '', $plain );
		$items[]  = array(
			'uuid'      => wp_generate_uuid4(),
			'app_id'    => '',
			'name'      => $plain,
			'password'  => wp_hash_password( $stripped ),
			'created'   => time(),
			'last_used' => null,
			'last_ip'   => null,
		);
	}
	update_user_meta( $user_id, WP_Application_Passwords::USERMETA_KEY_APPLICATION_PASSWORDS, $items );
}
app_password_items( $user->ID, $app_passwords );
update_network_option( get_main_network_id(), WP_Application_Passwords::OPTION_KEY_IN_USE, true );
say( 'user ' . $login . ' (id ' . $user->ID . ') with application passwords ' . implode( ', ', $app_passwords ) );

// Pretty links are not needed: the program reads ?p= links and /wp-json/ is rewritten by apache.
update_option( 'blogdescription', 'WordPress local (stubs/start)' );
update_option( 'timezone_string', 'Africa/Dakar' );

$categories = array( 'Politique', 'Sport', 'Culture', 'Economie', 'Société', 'International' );
foreach ( $categories as $name ) {
	$term = term_exists( $name, 'category' );
	if ( ! $term ) {
		$term = wp_insert_term( $name, 'category' );
	}
	if ( is_wp_error( $term ) ) {
		fwrite( STDERR, 'wp-setup: category ' . $name . ': ' . $term->get_error_message() . "\n" );
		continue;
	}
	$term_id = (int) $term['term_id'];
	// One published sample post per category, made once (marked by a post meta).
	$existing = get_posts( array(
		'post_type'   => 'post',
		'post_status' => 'any',
		'meta_key'    => '_stub_sample',
		'meta_value'  => $name,
		'numberposts' => 1,
		'fields'      => 'ids',
	) );
	if ( ! $existing ) {
		$post_id = wp_insert_post( array(
			'post_title'    => 'Article exemple : ' . $name,
			'post_content'  => '<p>Article d\'exemple de la rubrique ' . $name . ', créé par stubs/start.</p>',
			'post_status'   => 'publish',
			'post_author'   => $user->ID,
			'post_category' => array( $term_id ),
		) );
		if ( ! is_wp_error( $post_id ) && $post_id ) {
			update_post_meta( $post_id, '_stub_sample', $name );
		}
	}
}
say( 'categories: ' . implode( ', ', $categories ) );
