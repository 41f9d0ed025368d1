<?php
/*
 * STAND-IN for the web site's upload page, for trying the applet locally only.
 * Served by PHP's built-in server on loopback (run-applet.sh:  php -S 127.0.0.1:PORT -t stubs/upload).
 *
 * POST (multipart/form-data, as the applet sends it): stores every posted file part in the folder
 * named by the environment variable UPLOAD_DIR (default: target/uploads of the repo), appends the
 * posted form fields (the applet's request params) and the stored names to fields.txt in that folder,
 * and answers 200 with a plain-text list; a failed part answers 400/500 with the reason.
 * GET: a plain page listing what has arrived.
 */

$dir = getenv('UPLOAD_DIR');
if ($dir === false || $dir === '') {
    $dir = dirname(__DIR__, 2) . '/target/uploads';
}
if (!is_dir($dir) && !mkdir($dir, 0777, true)) {
    http_response_code(500);
    header('Content-Type: text/plain; charset=UTF-8');
    exit("cannot create the upload folder $dir\n");
}

if ($_SERVER['REQUEST_METHOD'] !== 'POST') {
    header('Content-Type: text/html; charset=UTF-8');
    echo "<!DOCTYPE html>\n<html><head><title>Upload stand-in</title></head><body>\n";
    echo "<h1>Upload stand-in</h1>\n<p>Files in " . htmlspecialchars($dir) . ":</p>\n<ul>\n";
    foreach (scandir($dir) as $name) {
        if ($name !== '.' && $name !== '..' && $name !== 'fields.txt') {
            echo '<li>' . htmlspecialchars($name) . ' (' . filesize("$dir/$name") . " bytes)</li>\n";
        }
    }
    echo "</ul>\n<p>fields.txt:</p>\n<pre>";
    echo is_file("$dir/fields.txt") ? htmlspecialchars(file_get_contents("$dir/fields.txt")) : '';
    echo "</pre>\n</body></html>\n";
    exit;
}

/* A posted body larger than post_max_size arrives with neither fields nor files */
if (empty($_FILES) && empty($_POST)) {
    http_response_code(400);
    header('Content-Type: text/plain; charset=UTF-8');
    exit("nothing posted (or larger than post_max_size " . ini_get('post_max_size') . ")\n");
}

/* Flatten $_FILES, whose entries may be arrays (name="file[]") */
$parts = [];
foreach ($_FILES as $field => $f) {
    if (is_array($f['name'])) {
        foreach (array_keys($f['name']) as $k) {
            $parts[] = [$field, $f['name'][$k], $f['tmp_name'][$k], $f['error'][$k], $f['size'][$k]];
        }
    } else {
        $parts[] = [$field, $f['name'], $f['tmp_name'], $f['error'], $f['size']];
    }
}

$stored = [];
$errors = [];
foreach ($parts as [$field, $name, $tmp, $error, $size]) {
    if ($error !== UPLOAD_ERR_OK) {
        $errors[] = "$name: upload error $error";
        continue;
    }
    $base = basename(str_replace('\\', '/', $name));
    if ($base === '' || $base === '.' || $base === '..') {
        $base = 'upload';
    }
    /* never overwrite: name.ext, name-1.ext, name-2.ext, ... */
    $target = "$dir/$base";
    $dot = strrpos($base, '.');
    $stem = $dot > 0 ? substr($base, 0, $dot) : $base;
    $ext = $dot > 0 ? substr($base, $dot) : '';
    for ($i = 1; file_exists($target) || $base === 'fields.txt'; $i++) {
        $base = "$stem-$i$ext";
        $target = "$dir/$base";
    }
    if (move_uploaded_file($tmp, $target)) {
        $stored[] = "$base ($size bytes)";
    } else {
        $errors[] = "$name: cannot store it as $target";
    }
}

$line = date('c') . "\tfields: " . http_build_query($_POST) . "\tstored: " . implode(', ', $stored)
    . ($errors ? "\terrors: " . implode(', ', $errors) : '') . "\n";
file_put_contents("$dir/fields.txt", $line, FILE_APPEND | LOCK_EX);

header('Content-Type: text/plain; charset=UTF-8');
if ($errors) {
    http_response_code(empty($stored) ? 400 : 500);
    echo "ERROR\n" . implode("\n", $errors) . "\n";
} else {
    echo "OK\n";
}
foreach ($stored as $s) {
    echo "stored $s\n";
}
foreach ($_POST as $k => $v) {
    echo "field $k=" . (is_array($v) ? json_encode($v) : $v) . "\n";
}
