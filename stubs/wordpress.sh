# Local WordPress (Debian's packages) that the app reads, on http://localhost:8080: installs, starts and
# reseeds it on each run (posts 4 to 7, categories 2 and 3). Stop it: kill `cat /tmp/wp/pid`
D=$(cd "$(dirname "$0")" && pwd)
kill `cat /tmp/wp/pid 2>/dev/null` 2>/dev/null
mkdir -p /tmp/wp
command -v php mysql >/dev/null && [ -d /usr/share/wordpress ] || { apt-get update -qq
apt-get install -qqy --no-install-recommends wordpress mariadb-server php-cli; } >/tmp/wp/apt 2>&1
service mariadb start >/dev/null
mysql -e 'drop database if exists wordpress;create database wordpress'
echo "<?php define('DB_USER','root');define('DB_PASSWORD','');define('DISABLE_WP_CRON',1);">/etc/wordpress/config-default.php
cd /usr/share/wordpress
W=/var/lib/wordpress/wp-content
mkdir -p $W/uploads $W/mu-plugins
ln -sfn $W/uploads wp-content/uploads
cp wp-includes/images/w-logo-blue.png $W/uploads/logo.png
cp "$D/rest-fields.php" $W/mu-plugins/
php <<'P'
<?php
$_SERVER['HTTP_HOST'] = 'localhost';
define('WP_INSTALLING', 1);
require 'wp-load.php';
require 'wp-admin/includes/upgrade.php';
wp_install('Test', 'admin', 'admin@example.com', 1);
wp_set_current_user(1);
wp_delete_post(1, 1);
$u = 'http://localhost:8080';
foreach (['siteurl' => $u, 'home' => $u, 'permalink_structure' => '/%postname%/', 'comment_previously_approved' => 0] as $k => $v) update_option($k, $v);
$a = wp_create_category('Alpha');
$b = wp_create_category('Beta');
foreach ([
    ['First Post', [$a, $b], "<p>Hi <img src=\"$u/wp-includes/images/rss.png\" srcset=\"$u/wp-includes/images/rss-2x.png 2x\"> see <a href=\"$u/second-post/\">Second Post</a> and <a href=\"https://example.com/\">Example</a>.</p><script>alert(1)</script><p onclick=\"alert(2)\">Tap <a href=\"javascript:alert(3)\">me</a></p>"],
    ['Second Post', [$a], '<p>Comments closed.' . str_repeat(' Long.', 800) . '</p>', 'closed'],
    ['Third Post', [$b], "<p>Back to <a href=\"$u/first-post/\">First Post</a>.</p>"],
    ['Fourth Post', [$a, $b], "<p><img src=\"$u/wp-content/uploads/logo.png\">Fourth.</p>"],
] as $i => $x) $id[] = wp_insert_post(['post_title' => $x[0], 'post_category' => $x[1], 'post_content' => $x[2], 'comment_status' => $x[3] ?? 'open', 'post_status' => 'publish', 'post_date' => "2024-01-1$i 10:00:00"]);
foreach ([0, 3] as $i) set_post_thumbnail($id[$i], $img ??= wp_insert_attachment(['post_mime_type' => 'image/png'], 'logo.png'));
foreach (['Ann', 'Bob'] as $n) wp_insert_comment(['comment_post_ID' => $id[0], 'comment_author' => $n, 'comment_content' => "Hi from <b>$n</b> &amp; co"]);
P
php -S localhost:8080 >/tmp/wp/log 2>&1 & echo $! >/tmp/wp/pid
curl -sf --retry 10 --retry-connrefused localhost:8080/wp-json/wp/v2/posts/4 >/dev/null
